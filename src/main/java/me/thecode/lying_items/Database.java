/*
 * Keeps one SQLite row per lying item, keyed by the item frame's UUID string. Each row holds the
 * stack size the frame stands for and the seconds left before it disappears. initalize opens one
 * shared connection and statement, and stop closes them; every other method assumes initalize ran
 * first. Errors are printed and swallowed, so lookups return false, 0 or an empty list instead of
 * throwing. ItemPhysic registers rows when it turns dropped items into frames, reads the counts on
 * pickup, lowers the time each second and unregisters a row whenever its frame is removed.
 */
package me.thecode.lying_items;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ItemFrame;

public class Database {
    /**
     * Null if opening failed; later calls then throw NullPointerException, which their catch
     * blocks print.
     */
    private static Connection connection;
    private static Statement statement;
    public static void initalize(){
        try{
            // Loads the SQLite JDBC driver so DriverManager can resolve the jdbc:sqlite URL. The
            // file path is relative to the server's working directory.
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:lying_items.db");
            statement = connection.createStatement();
        } catch (Exception e){
            e.printStackTrace();
        }
        // Runs even when opening failed; createTables then catches the failure caused by the null
        // statement.
        createTables();
    }
    public static void stop(){
        try{
            connection.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private static void createTables(){
        try{
            // New files get all three columns here. Files whose table was created without timeLeft
            // are handled by updateLyingItemsTable.
            statement.execute("CREATE TABLE IF NOT EXISTS LyingItems(UUID VARCAR(32), itemsCount INTEGER, timeLeft INTEGER);");
            updateLyingItemsTable();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static void updateLyingItemsTable(){
        try{
            //Checking whether the timeLeft column exists.
            //If the column does not exist, it will be added and the default value will be set.
            statement.execute("SELECT timeLeft FROM LyingItems;");
        }catch (Exception ignored){
            try{
                statement.execute("ALTER TABLE LyingItems ADD COLUMN timeLeft INTEGER;");
                // Fills the new column for every existing row with the configured disappear time,
                // so Config must be initialised before Database.
                PreparedStatement preparedStatement = connection.prepareStatement("UPDATE LyingItems SET timeLeft = ?;");
                //Set default value.
                preparedStatement.setInt(1, Config.get_the_time_after_which_the_item_disappears_in_seconds());
                preparedStatement.execute();
                preparedStatement.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Inserts without checking for an existing row. Two calls for one frame leave two rows, and
     * the readers below then return the values of the last matching row.
     */
    public static void registerNewLyingItem(ItemFrame itemFrame, int itemsCount, int timeLeft){
        try(PreparedStatement preparedStatement = connection.prepareStatement("INSERT INTO LyingItems(UUID, itemsCount, timeLeft) VALUES (?, ?, ?)")){
            preparedStatement.setString(1, itemFrame.getUniqueId().toString());
            preparedStatement.setInt(2, itemsCount);
            preparedStatement.setInt(3, timeLeft);
            preparedStatement.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Deletes every row with this UUID. When no row matches, nothing changes.
     */
    public static void unregisterLyingItem(String UUID){
        try(PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM LyingItems WHERE UUID = ?;")){
            preparedStatement.setString(1, UUID);
            preparedStatement.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * True as soon as at least one row matches. False when none match or the query fails.
     */
    public static boolean isLyingItem(String UUID){
        try(PreparedStatement preparedStatement = connection.prepareStatement("SELECT * FROM LyingItems WHERE UUID = ?;")){
            preparedStatement.setString(1, UUID);
            ResultSet resultSet = preparedStatement.executeQuery();
            boolean isLyingItem = false;
            while (resultSet.next()){
                isLyingItem = true;
            }
            return isLyingItem;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns itemsCount from the last matching row, or 0 when no row matches or the query fails.
     * Callers set the dropped or given stack's amount from this value.
     */
    public static int getLyingItemsCount(String UUID){
        try(PreparedStatement preparedStatement = connection.prepareStatement("SELECT itemsCount FROM LyingItems WHERE UUID = ?;")){
            preparedStatement.setString(1, UUID);
            ResultSet resultSet = preparedStatement.executeQuery();
            int lyingItemsCount = 0;
            while (resultSet.next()){
                lyingItemsCount = resultSet.getInt("itemsCount");
            }
            return lyingItemsCount;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Returns timeLeft from the last matching row, or 0 when no row matches or the query fails.
     */
    public static int getLyingItemsTimeLeft(String UUID){
        try(PreparedStatement preparedStatement = connection.prepareStatement("SELECT timeLeft FROM LyingItems WHERE UUID = ?;")){
            preparedStatement.setString(1, UUID);
            ResultSet resultSet = preparedStatement.executeQuery();
            int lyingItemsTimeLeft = 0;
            while (resultSet.next()){
                lyingItemsTimeLeft = resultSet.getInt("timeLeft");
            }
            return lyingItemsTimeLeft;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Updates every row with this UUID. The countdown passes the value it has just read, minus
     * one.
     */
    public static void setLyingItemsTimeLeft(String UUID, int value){
        try(PreparedStatement preparedStatement = connection.prepareStatement("UPDATE LyingItems SET timeLeft = ? WHERE UUID = ?;")){
            preparedStatement.setInt(1, value);
            preparedStatement.setString(2, UUID);
            preparedStatement.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Collects every stored UUID in query order. If the query fails, it returns whatever was read
     * before the error, possibly an empty list.
     */
    public static List<String> getLyingItemsUUID(){
        List<String> result = new ArrayList<>();
        try(PreparedStatement preparedStatement = connection.prepareStatement("SELECT UUID FROM LyingItems;")){
            ResultSet resultSet = preparedStatement.executeQuery();
            while (resultSet.next()){
                result.add(resultSet.getString("UUID"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
