/*
 * Plugin entry point that owns the shared YAML config and registers the death listener and the
 * command executor. getGrConfig lazily loads config.yml from the data folder, with the jar's
 * config.yml as defaults. The commands and the listener both read through it, and saveGrConfig
 * writes their in-memory changes back to the same file. onEnable registers the listener and the
 * command executor.
 */
package com.github.torritia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GraveRobberPlugin extends JavaPlugin {
    
    /**
     * Built when the plugin object is constructed, holding a reference back to it.
     */
    private final GraveRobberEvents grListener = new GraveRobberEvents(this);
    private FileConfiguration grConfig = null;
    private File grConfigFile = null;

    /**
     * Loads on the first call. Later calls return the same object until reloadGrConfig replaces
     * it.
     */
    public FileConfiguration getGrConfig() {
        if (grConfig == null) {
            reloadGrConfig();
        }
        return grConfig;
    }

    @Override
    public void onEnable() {

        // Creates the data folder if needed. The following saveDefaultConfig copies the bundled
        // config.yml there when it is absent, and that is the file reloadGrConfig loads.
        if (getDataFolder().exists() == false) {
            getDataFolder().mkdir();
            getLogger().log(Level.INFO, "Created Data Folder.");
        }
        // Setup Config.
        saveDefaultConfig();

        // Register Events.
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(grListener, this);

        // Register CMDs.
        GraveRobberCommands cmd = new GraveRobberCommands(this);
        // A single executor serves all three commands.
        getCommand("gr.signpost").setExecutor(cmd);
        getCommand("gr.pvp").setExecutor(cmd);
        getCommand("gr.i2k").setExecutor(cmd);

        getLogger().log(Level.INFO, "Plugin Loaded");
    
    }

    @Override
    public void onDisable() {
        getLogger().log(Level.INFO, "Plugin Unloaded");
    }

    public void reloadGrConfig() {
        if (grConfigFile == null) {
            grConfigFile = new File(getDataFolder(), "config.yml");
        }
        // A missing file gives an empty config, and the defaults set below fill in any absent
        // keys.
        grConfig = YamlConfiguration.loadConfiguration(grConfigFile);

        // Look for defaults in the jar.
        InputStream defConfigStream = getResource("config.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            grConfig.setDefaults(defConfig);
        }
    }

    public void saveGrConfig() {
        // Does nothing if the config was never loaded, because then there is nothing in memory to
        // write.
        if (grConfig != null && grConfigFile != null) {
            try {
                getGrConfig().save(grConfigFile);
            } 
            catch (IOException e) {
                getLogger().log(Level.SEVERE, "Could not save config to " + grConfigFile, e);
            }
        }
    }
}
