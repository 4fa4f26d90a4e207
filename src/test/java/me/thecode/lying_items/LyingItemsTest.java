package me.thecode.lying_items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plugin from target/classes as the stand-in server does, in target/ as the server's folder.
 */
class LyingItemsTest {
    /**
     * What steve is told when his inventory is full, with the "to steve: " prefix that
     * Player.sendMessage prints.
     */
    private static final String FULL = "to steve: " + ChatColor.GRAY + "> You must have a free space in your inventory!";
    /**
     * The real standard output, kept so tearDown can put it back after setUp redirects System.out.
     */
    private static final PrintStream stdout = System.out;
    /**
     * Static because the handler in the static block reads it on every connection; setUp resets it
     * before each test.
     */
    private static String publishedVersion;
    static {
        // Answers the update check, so that no test goes to the network.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            // The factory can be set only once per JVM, which the static initialiser ensures;
            // returning null for other protocols leaves URL its built-in handlers, so file and jar
            // URLs still resolve.
            @Override
            protected URLConnection openConnection(URL url){
                return new URLConnection(url) {
                    @Override
                    public void connect(){
                    }
                    @Override
                    public InputStream getInputStream(){
                        // Reads the version at the moment the stream is opened, so a test sets
                        // publishedVersion before calling enable.
                        return new ByteArrayInputStream(publishedVersion.getBytes());
                    }
                };
            }
        });
    }
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final World world = new World();
    private JavaPlugin plugin;

    @BeforeEach
    void setUp(){
        // Each test starts without a database file, so rows() sees only that test's rows.
        new File("lying_items.db").delete();
        publishedVersion = "2.0";
        // The server's world list is static and outlives each test instance, so the previous
        // test's world is dropped here.
        Bukkit.getWorlds().clear();
        Bukkit.getWorlds().add(world);
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void tearDown(){
        Bukkit.getPluginManager().disablePlugin(plugin);
        System.setOut(stdout);
    }

    /**
     * Disables the plugin loaded before, if any, writes these lines as its config.yml, then loads and enables it.
     */
    private void enable(String... config) throws Exception {
        // Keeps only one instance enabled, because each call loads a new one.
        if(plugin != null) Bukkit.getPluginManager().disablePlugin(plugin);
        Files.createDirectories(Path.of("plugins/LyingItems"));
        // Each argument becomes one line; with none the file is empty, and the first test checks
        // that the three defaults are then written into it.
        Files.write(Path.of("plugins/LyingItems/config.yml"), List.of(config));
        plugin = JavaPlugin.load(new File("classes"));
        Bukkit.getPluginManager().enablePlugin(plugin);
    }

    private Item drop(Material type, int amount, double x){
        // At y = 1 the stack is already on the ground, because isOnGround reads the stone block at
        // y = 0.
        return world.dropItem(new Location(world, x, 1, 0.5), new ItemStack(type, amount));
    }

    /**
     * Drops the stack at x and runs the ticks of one conversion; gives the frame made last.
     */
    private ItemFrame lyingItem(Material type, int amount, double x){
        drop(type, amount, x);
        StandInServer.tick(5);
        List<Entity> frames = all(EntityType.ITEM_FRAME);
        // The newest frame is last because addEntity appends; if no frame was made, get(-1)
        // throws.
        return (ItemFrame) frames.get(frames.size() - 1);
    }

    private Player player(double x){
        // Players stand in the drops' row: at x = 0.5 steve is on top of a stack dropped at 0.5,
        // and at 10.5 he is ten blocks away.
        return world.addEntity(new Player("steve", new Location(world, x, 1, 0.5)));
    }

    private void call(Event event){
        Bukkit.getPluginManager().callEvent(event);
    }

    private List<Entity> all(EntityType type){
        return world.getEntities().stream().filter(entity -> entity.getType() == type).toList();
    }

    private int count(Player player, Material type){
        // Adds up every slot holding that type and skips null slots, so a stack split across slots
        // still counts in full.
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).filter(stack -> stack.getType() == type).mapToInt(ItemStack::getAmount).sum();
    }

    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        // Each row is formatted from its first three columns: id, item count and time left.
        try(Connection connection = DriverManager.getConnection("jdbc:sqlite:lying_items.db"); ResultSet result = connection.createStatement().executeQuery("SELECT * FROM LyingItems")){
            while(result.next()) rows.add(result.getString(1) + " " + result.getInt(2) + " " + result.getInt(3));
        }
        return rows;
    }

    @Test
    void enableWritesTheDefaultsAndTheTableAndDisableClosesTheDatabaseAndCancelsTheTasks() throws Exception {
        enable();
        // SnakeYAML loads true and 300 as Boolean and Integer, so an empty config must come back
        // equal to these three defaults.
        assertEquals(Map.of("collect_items_when_the_player_is_sneaking", true, "inform_the_player_about_the_lack_of_space_in_the_inventory_while_walking_and_sneaking", false,
                "the_time_after_which_the_item_disappears_in_seconds", 300), new Yaml().load(Files.readString(Path.of("plugins/LyingItems/config.yml"))));
        ItemFrame frame = lyingItem(Material.STONE, 1, 0.5);
        // After disabling, the frame is no longer known as lying but its row stays, and a new drop
        // stays an item, so conversion has stopped.
        Bukkit.getPluginManager().disablePlugin(plugin);
        assertFalse(Database.isLyingItem(frame.getUniqueId().toString()));
        assertEquals(1, rows().size());
        drop(Material.STONE, 1, 10.5);
        StandInServer.tick(10);
        assertEquals(1, all(EntityType.DROPPED_ITEM).size());
    }

    @Test
    void aNewerVersionIsToldToTheConsoleAndNextTickToThePlayers() throws Exception {
        // The player is added before enabling, so the notice has someone to reach on the next
        // tick.
        player(0.5);
        publishedVersion = "2.1";
        enable();
        assertTrue(out.toString().contains("A newer version"));
        assertFalse(out.toString().contains("to steve"));
        StandInServer.tick(1);
        assertTrue(out.toString().contains("to steve: " + ChatColor.RED + ChatColor.BOLD + "--> A newer version"));
        // A trailing newline must not make the published text count as newer.
        publishedVersion = "2.0\n";
        out.reset();
        enable();
        StandInServer.tick(1);
        assertFalse(out.toString().contains("A newer version"));
    }

    @Test
    void aDropOnTheGroundBecomesALyingItemUnlessItsPlaceOrANeighbourForbids() throws Exception {
        enable();
        // After the first tick, when the countdown runs too.
        StandInServer.tick(1);
        ItemFrame frame = lyingItem(Material.DIAMOND, 5, 0.5);
        assertEquals(List.of(), all(EntityType.DROPPED_ITEM));
        assertFalse(frame.isVisible());
        assertTrue(frame.isFixed());
        assertEquals(BlockFace.UP, frame.getFacing());
        assertEquals(Material.DIAMOND, frame.getItem().getType());
        // The row holds the frame's id, the five items and 300, the default time in seconds.
        assertEquals(List.of(frame.getUniqueId() + " 5 300"), rows());

        // The stones below each get an obstacle: a hopper beneath the one at x = 10, and a chest,
        // stairs and a slab in the block of the ones at 20, 30 and 40.
        world.getBlockAt(new Location(world, 10, 0, 0)).setType(Material.HOPPER);
        world.getBlockAt(new Location(world, 20, 1, 0)).setType(Material.CHEST);
        world.getBlockAt(new Location(world, 30, 1, 0)).setType(Material.OAK_STAIRS);
        world.getBlockAt(new Location(world, 40, 1, 0)).setType(Material.STONE_SLAB);
        // The villager and the piglin stand four blocks from the bread and the gold ingot.
        world.spawnEntity(new Location(world, 54.5, 1, 0.5), EntityType.VILLAGER);
        world.spawnEntity(new Location(world, 64.5, 1, 0.5), EntityType.PIGLIN);
        for(int x = 10; x <= 40; x += 10) drop(Material.STONE, 1, x + 0.5);
        drop(Material.BREAD, 1, 50.5);
        drop(Material.GOLD_INGOT, 1, 60.5);
        StandInServer.tick(10);
        assertEquals(6, all(EntityType.DROPPED_ITEM).size());
        assertEquals(1, all(EntityType.ITEM_FRAME).size());
    }

    @Test
    void aLyingItemFallsWithItsWholeStackWhenTheBlockBelowGoes() throws Exception {
        enable();
        lyingItem(Material.STONE, 5, 0.5);
        world.getBlockAt(new Location(world, 0, 0, 0)).setType(Material.AIR);
        StandInServer.tick(5);
        assertEquals(List.of(), all(EntityType.ITEM_FRAME));
        assertEquals(List.of(), rows());
        // The single dropped item holds all five, although the frame showed only one.
        assertEquals(5, ((Item) all(EntityType.DROPPED_ITEM).get(0)).getItemStack().getAmount());
    }

    @Test
    void aLyingItemDisappearsAfterTheConfiguredTimeUnlessItIsMinusOne() throws Exception {
        enable("the_time_after_which_the_item_disappears_in_seconds: 2");
        lyingItem(Material.STONE, 1, 0.5);
        // Two seconds are 40 ticks at 20 ticks a second; the 5 ticks of lyingItem plus these 35
        // make 40 since the drop.
        StandInServer.tick(35);
        assertEquals(List.of(), all(EntityType.ITEM_FRAME));
        StandInServer.tick(61);
        assertEquals(List.of(), rows());

        enable("the_time_after_which_the_item_disappears_in_seconds: -1");
        lyingItem(Material.STONE, 1, 0.5);
        // 200 ticks are ten seconds, far past the earlier two.
        StandInServer.tick(200);
        assertEquals(1, all(EntityType.ITEM_FRAME).size());
    }

    @Test
    void rightClickPicksUpTheWholeStackButNotForASpectatorOrAFullInventory() throws Exception {
        enable();
        Player steve = player(10.5);
        ItemFrame frame = lyingItem(Material.STONE, 5, 0.5);
        steve.setGameMode(GameMode.SPECTATOR);
        // The event is called directly, so the ten blocks between steve and the frame play no
        // part.
        call(new PlayerInteractEntityEvent(steve, frame));
        assertEquals(0, count(steve, Material.STONE));
        steve.setGameMode(GameMode.SURVIVAL);
        call(new PlayerInteractEntityEvent(steve, frame));
        assertEquals(5, count(steve, Material.STONE));
        assertTrue(out.toString().contains("steve hears ENTITY_ITEM_PICKUP"));
        assertEquals(List.of(), rows());
        assertEquals(List.of(), all(EntityType.ITEM_FRAME));

        // 36 stacks of 64 dirt fill the inventory, so the diamond cannot go in.
        steve.getInventory().addItem(new ItemStack(Material.DIRT, 36 * 64));
        frame = lyingItem(Material.DIAMOND, 1, 0.5);
        call(new PlayerInteractEntityEvent(steve, frame));
        assertEquals(0, count(steve, Material.DIAMOND));
        assertTrue(out.toString().contains(FULL));
        assertEquals(1, rows().size());
    }

    @Test
    void pressingSneakCollectsTheLyingItemsUnderThePlayerUnlessSwitchedOff() throws Exception {
        // Each pass enables the plugin with the setting and drops a fresh stack under a new steve.
        for(boolean collect : new boolean[]{true, false}){
            enable("collect_items_when_the_player_is_sneaking: " + collect);
            Player steve = player(0.5);
            lyingItem(Material.STONE, 5, 0.5);
            call(new PlayerToggleSneakEvent(steve, true));
            assertEquals(collect ? 5 : 0, count(steve, Material.STONE));
        }
    }

    @Test
    void walkingWhileSneakingCollectsAndTellsOfAFullInventoryOnlyWhenSetTo() throws Exception {
        enable();
        Player steve = player(0.5);
        lyingItem(Material.STONE, 5, 0.5);
        call(new PlayerMoveEvent(steve));
        assertEquals(0, count(steve, Material.STONE));
        steve.setSneaking(true);
        call(new PlayerMoveEvent(steve));
        assertEquals(5, count(steve, Material.STONE));

        steve.getInventory().addItem(new ItemStack(Material.DIRT, 36 * 64));
        // The diamond stays because the inventory is full, and with the default setting the player
        // is not told.
        lyingItem(Material.DIAMOND, 1, 0.5);
        call(new PlayerMoveEvent(steve));
        assertFalse(out.toString().contains(FULL));
        enable("inform_the_player_about_the_lack_of_space_in_the_inventory_while_walking_and_sneaking: true");
        call(new PlayerMoveEvent(steve));
        assertTrue(out.toString().contains(FULL));
    }

    @Test
    void aLyingItemOutlivesARestartAndItsWorldBeingUnloaded() throws Exception {
        enable();
        Player steve = player(10.5);
        ItemFrame frame = lyingItem(Material.STONE, 5, 0.5);
        // Disables and re-enables the same instance, while the frame stays in the world.
        Bukkit.getPluginManager().disablePlugin(plugin);
        Bukkit.getPluginManager().enablePlugin(plugin);
        // While the world is gone, Bukkit.getEntity cannot find the frame; the 300 seconds keep it
        // from expiring during these 100 ticks.
        Bukkit.getWorlds().remove(world);
        StandInServer.tick(100);
        Bukkit.getWorlds().add(world);
        call(new PlayerInteractEntityEvent(steve, frame));
        assertEquals(5, count(steve, Material.STONE));
    }

    @Test
    void anOlderDatabaseGetsTheTimeLeftColumnSetToTheConfiguredTime() throws Exception {
        try(Connection connection = DriverManager.getConnection("jdbc:sqlite:lying_items.db")){
            // This older table has no time-left column; enabling must add it and fill the existing
            // row with the configured 300.
            connection.createStatement().execute("CREATE TABLE LyingItems(UUID VARCAR(32), itemsCount INTEGER)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO LyingItems(UUID, itemsCount) VALUES (?, ?)");
            insert.setString(1, "old");
            insert.setInt(2, 3);
            insert.execute();
        }
        enable();
        assertEquals(List.of("old 3 300"), rows());
    }
}
