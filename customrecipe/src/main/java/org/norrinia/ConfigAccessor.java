/*
 * The one accessor of the recipe file, recipes.yml in the plugin's data folder. Its top-level keys
 * are recipe names, each holding Type (Shaped, Shapeless or Furnace), Enabled, Slot1 to Slot9 or
 * Input, and Product.
 */
package org.norrinia;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigAccessor
{
	private static ConfigAccessor instance = new ConfigAccessor();
	private File file;
	private FileConfiguration config;
	public static ConfigAccessor getInstance()
	{
		return instance;
	}
	/**
	 * Reads the file; with no file yet the config is empty.
	 */
	public void loadConfig(JavaPlugin plugin)
	{
		file = new File(plugin.getDataFolder(), "recipes.yml");
		config = YamlConfiguration.loadConfiguration(file);
	}
	public FileConfiguration getConfig()
	{
		return config;
	}
	public void saveConfig()
	{
		try
		{
			config.save(file);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
