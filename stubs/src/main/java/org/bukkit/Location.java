// Stand-in for the server's API (see README): a point in a world.
package org.bukkit;

public class Location {
    private final World world;
    private double x, y, z;
    public Location(World world, double x, double y, double z){
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public World getWorld(){
        return world;
    }
    public double getX(){
        return x;
    }
    public double getY(){
        return y;
    }
    public double getZ(){
        return z;
    }
    public Location add(double x, double y, double z){
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }
    @Override
    public Location clone(){
        return new Location(world, x, y, z);
    }
    public Chunk getChunk(){
        return new Chunk(world, (int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }
    @Override
    public String toString(){
        // Prints only the three coordinates, while Bukkit's Location string also names the world,
        // yaw and pitch.
        return x + " " + y + " " + z;
    }
}
