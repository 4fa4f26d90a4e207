// Stand-in for the server's API (see README): a flat YAML configuration read over the plugin's defaults.
package org.bukkit.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    public class Options {
        public Options copyDefaults(boolean value){
            copyDefaults = value;
            return this;
        }
    }
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;
    public FileConfiguration(File file, URL defaultsFile){
        try{
            if(defaultsFile != null) defaults.putAll(read(defaultsFile.openStream()));
            if(file.exists()) values.putAll(read(new FileInputStream(file)));
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    private static Map<String, Object> read(InputStream stream) throws IOException {
        try(stream){
            // Malformed YAML throws out of the constructor here, while Bukkit's YamlConfiguration
            // logs the error and keeps an empty configuration.
            Map<String, Object> map = new Yaml().load(stream);
            return map == null ? Map.of() : map;
        }
    }
    public Options options(){
        return new Options();
    }
    /**
     * True also when only the defaults hold the key.
     */
    public boolean contains(String path){
        return values.containsKey(path) || defaults.containsKey(path);
    }
    private Object get(String path){
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }
    public boolean getBoolean(String path){
        // A value that is not a boolean gives false here, while Bukkit falls back to the default's
        // value.
        return get(path) instanceof Boolean value && value;
    }
    public int getInt(String path){
        return get(path) instanceof Number value ? value.intValue() : 0;
    }
    /**
     * Writes the values, with the defaults copied in when copyDefaults is set.
     */
    public void save(File file){
        Map<String, Object> saved = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
        saved.putAll(values);
        try{
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), new Yaml().dumpAsMap(saved));
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
