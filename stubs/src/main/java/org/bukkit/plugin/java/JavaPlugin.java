// Stand-in for the server's API (see README): the plugin base class, and the server's loading of a plugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.configuration.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private File dataFolder;
    private FileConfiguration config;
    public void onEnable(){
    }
    public void onDisable(){
    }
    /**
     * Loads a plugin jar, or a folder of its classes: its plugin.yml names the main class, which is
     * created with the data folder plugins/<name>/.
     */
    public static JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        Map<String, Object> description;
        try(InputStream stream = loader.findResource("plugin.yml").openStream()){
            description = new Yaml().load(stream);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File("plugins", (String) description.get("name"));
        return plugin;
    }
    /**
     * Read on first use from the data folder's config.yml, with the plugin's own config.yml as defaults.
     */
    public FileConfiguration getConfig(){
        if(config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader().getResource("config.yml"));
        return config;
    }
    public void saveConfig(){
        getConfig().save(new File(dataFolder, "config.yml"));
    }
}
