// Stand-in for the server's API (see README): chat colours, written as chat colour codes.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), GRAY('7'), BOLD('l');
    private final char code;
    ChatColor(char code){
        this.code = code;
    }
    @Override
    public String toString(){
        return "\u00a7" + code;
    }
}
