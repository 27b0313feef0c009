/*
 * Bukkit plugin entry point that registers custom crafting and furnace recipes stored in config
 * and builds the chest menus used to create, view and edit them. onEnable wires up the click
 * listener and two command executors, loads config through ConfigAccessor, then calls loadRecipes,
 * which turns each enabled top-level config entry into a server recipe. Both createGUI overloads
 * return a 45-slot chest filled with filler panes. Slots 12-14, 21-23 and 30-32 form the 3x3
 * ingredient grid, slot 25 holds the product, slot 41 a type marker and slot 43 the save button.
 * Furnace menus use only slot 22 as input.
 */
package org.norrinia;

import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomRecipe extends JavaPlugin
{
	/**
	 * Each constant selects one branch of createGUI. The first three work only with the
	 * one-argument overload and the VIEW_ and EDIT_ ones only with the three-argument overload;
	 * any other pairing returns null.
	 */
	public static enum RecipeType
	{
		SHAPELESS,
		SHAPED,
		FURNACE,
		VIEW_SHAPELESS,
		VIEW_SHAPED,
		VIEW_FURNACE,
		EDIT_SHAPELESS,
		EDIT_SHAPED,
		EDIT_FURNACE;
	}
	/**
	 * Per-player string state; it is public and reachable through the plugin instance that is
	 * passed to InventoryClickEvents and CommandCr.
	 */
	public HashMap<Player,String> currentFile = new HashMap<Player,String>();
	@Override
	public void onEnable()
	{
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(new InventoryClickEvents(this), this);
		// getCommand returns null for a command not declared in the plugin descriptor, so both
		// names must be declared there.
		this.getCommand("customrecipe").setExecutor(new CommandCr(this));
		this.getCommand("recipes").setExecutor(new CommandRecipes());
		pm.registerEvents(new SignUpdateMy(), this);
		// loadRecipes reads ca.getConfig, so it runs only after loadConfig has populated the
		// accessor.
		ConfigAccessor ca = ConfigAccessor.getInstance();
		ca.loadConfig(this);
		ConsoleCommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&bCustomRecipe&8] &e>> &8: &7Enabled successfully"));
		console.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&bCustomRecipes&8] &e>> &8: &7Loaded custom recipes"));
		loadRecipes(ca);
	}
	/**
	 * Only logs; nothing here removes the recipes added during onEnable.
	 */
	@Override
	public void onDisable()
	{
		ConsoleCommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&bCustomRecipe&8] &e>> &8: &7Disabled successfully"));
	}
	/**
	 * Builds an empty editor for a new recipe. Slot index is row*9+column in the 9-wide, 5-row
	 * chest, so 12 is row 1 column 3 and 25 is row 2 column 7, beside the grid.
	 */
	public Inventory createGUI(RecipeType type)
	{
		if(type == RecipeType.SHAPED)
		{
			// Green wool is built through the legacy MaterialData Wool class and renamed "save" to
			// mark the button.
			ItemStack save = new Wool(DyeColor.GREEN).toItemStack();
			ItemMeta savemeta = save.getItemMeta();
			savemeta.setDisplayName("save");
			save.setItemMeta(savemeta);
			save.setAmount(1);
			ItemStack sort = new ItemStack(Material.DIAMOND_PICKAXE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Shaped Recipe");
			sort.setItemMeta(sortmeta);
			// Filler pane that occupies every slot not explicitly opened below.
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			Inventory editor = Bukkit.createInventory(null, 45,"Editor");
			// Fill first, because the AIR writes that follow must overwrite the filler to leave
			// the open slots usable.
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			// Clears the nine grid slots, three per row at columns 3-5 of rows 1-3.
			editor.setItem(12, new ItemStack(Material.AIR));
			editor.setItem(13, new ItemStack(Material.AIR));
			editor.setItem(14, new ItemStack(Material.AIR));
			editor.setItem(21, new ItemStack(Material.AIR));
			editor.setItem(22, new ItemStack(Material.AIR));
			editor.setItem(23, new ItemStack(Material.AIR));
			editor.setItem(30, new ItemStack(Material.AIR));
			editor.setItem(31, new ItemStack(Material.AIR));
			editor.setItem(32, new ItemStack(Material.AIR));
			// The save button sits at row 4 column 7 and the type marker at row 4 column 5, below
			// the grid.
			editor.setItem(43, save);
			editor.setItem(41, sort);
			editor.setItem(25, new ItemStack(Material.AIR));
			return editor;
		}
		else if(type == RecipeType.SHAPELESS)
		{
			ItemStack save = new Wool(DyeColor.GREEN).toItemStack();
			ItemMeta savemeta = save.getItemMeta();
			savemeta.setDisplayName("save");
			save.setItemMeta(savemeta);
			save.setAmount(1);
			ItemStack sort = new ItemStack(Material.WOOD_PICKAXE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Shapeless Recipe");
			sort.setItemMeta(sortmeta);
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			Inventory editor = Bukkit.createInventory(null, 45,"Editor");
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			editor.setItem(12, new ItemStack(Material.AIR));
			editor.setItem(13, new ItemStack(Material.AIR));
			editor.setItem(14, new ItemStack(Material.AIR));
			editor.setItem(21, new ItemStack(Material.AIR));
			editor.setItem(22, new ItemStack(Material.AIR));
			editor.setItem(23, new ItemStack(Material.AIR));
			editor.setItem(30, new ItemStack(Material.AIR));
			editor.setItem(31, new ItemStack(Material.AIR));
			editor.setItem(32, new ItemStack(Material.AIR));
			editor.setItem(43, save);
			editor.setItem(41, sort);
			editor.setItem(25, new ItemStack(Material.AIR));
			return editor;
		}
		else if(type == RecipeType.FURNACE)
		{
			ItemStack save = new Wool(DyeColor.GREEN).toItemStack();
			ItemMeta savemeta = save.getItemMeta();
			savemeta.setDisplayName("save");
			save.setItemMeta(savemeta);
			save.setAmount(1);
			ItemStack sort = new ItemStack(Material.FURNACE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Furnace Recipe");
			sort.setItemMeta(sortmeta);
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			Inventory editor = Bukkit.createInventory(null, 45,"Editor");
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			// A furnace recipe has one input, so only the grid centre (22) and the product slot
			// (25) are opened.
			editor.setItem(22, new ItemStack(Material.AIR));
			editor.setItem(25, new ItemStack(Material.AIR));
			editor.setItem(43, save);
			editor.setItem(41, sort);
			return editor;
		}
		return null;
	}
	/**
	 * Builds a menu pre-filled from the config section under name. The VIEW_ types title it
	 * "Viewer" and leave out the save button. The EDIT_ types title it "Editor" and add it, like
	 * the blank editors.
	 */
	public Inventory createGUI(RecipeType type, ConfigAccessor ca, String name)
	{
		if(type == RecipeType.VIEW_FURNACE)
		{
			ItemStack sort = new ItemStack(Material.FURNACE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Furnace Recipe");
			sort.setItemMeta(sortmeta);
			Inventory editor = Bukkit.createInventory(null, 45,"Viewer");
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			// getItemStack yields null for a missing key, and setting null leaves that slot empty
			// instead of showing a filler pane.
			editor.setItem(22, ca.getConfig().getItemStack(name+".Input"));
			editor.setItem(25, ca.getConfig().getItemStack(name+".Product"));
			editor.setItem(41, sort);
			return editor;
		}
		else if(type == RecipeType.VIEW_SHAPED)
		{
			ItemStack sort = new ItemStack(Material.DIAMOND_PICKAXE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Shaped Recipe");
			sort.setItemMeta(sortmeta);
			Inventory editor = Bukkit.createInventory(null, 45,"Viewer");
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			// Slot1 through Slot9 map row-major onto the grid: Slot1→12, Slot5→22, Slot9→32. This
			// matches the "123/456/789" shape used in loadRecipes.
			editor.setItem(12, ca.getConfig().getItemStack(name + ".Slot1"));
			editor.setItem(13, ca.getConfig().getItemStack(name + ".Slot2"));
			editor.setItem(14, ca.getConfig().getItemStack(name + ".Slot3"));
			editor.setItem(21, ca.getConfig().getItemStack(name + ".Slot4"));
			editor.setItem(22, ca.getConfig().getItemStack(name + ".Slot5"));
			editor.setItem(23, ca.getConfig().getItemStack(name + ".Slot6"));
			editor.setItem(30, ca.getConfig().getItemStack(name + ".Slot7"));
			editor.setItem(31, ca.getConfig().getItemStack(name + ".Slot8"));
			editor.setItem(32, ca.getConfig().getItemStack(name + ".Slot9"));
			editor.setItem(25, ca.getConfig().getItemStack(name + ".Product"));
			editor.setItem(41, sort);
			return editor;
		}
		else if(type == RecipeType.VIEW_SHAPELESS)
		{
			// Same layout as the shaped viewer; only the marker item and its name differ.
			ItemStack sort = new ItemStack(Material.WOOD_PICKAXE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Shapeless Recipe");
			sort.setItemMeta(sortmeta);
			Inventory editor = Bukkit.createInventory(null, 45,"Viewer");
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			editor.setItem(12, ca.getConfig().getItemStack(name + ".Slot1"));
			editor.setItem(13, ca.getConfig().getItemStack(name + ".Slot2"));
			editor.setItem(14, ca.getConfig().getItemStack(name + ".Slot3"));
			editor.setItem(21, ca.getConfig().getItemStack(name + ".Slot4"));
			editor.setItem(22, ca.getConfig().getItemStack(name + ".Slot5"));
			editor.setItem(23, ca.getConfig().getItemStack(name + ".Slot6"));
			editor.setItem(30, ca.getConfig().getItemStack(name + ".Slot7"));
			editor.setItem(31, ca.getConfig().getItemStack(name + ".Slot8"));
			editor.setItem(32, ca.getConfig().getItemStack(name + ".Slot9"));
			editor.setItem(25, ca.getConfig().getItemStack(name + ".Product"));
			editor.setItem(41, sort);
			return editor;
		}
		else if(type == RecipeType.EDIT_FURNACE)
		{
			// Same contents as the furnace viewer plus the save button, under the "Editor" title.
			ItemStack save = new Wool(DyeColor.GREEN).toItemStack();
			ItemMeta savemeta = save.getItemMeta();
			savemeta.setDisplayName("save");
			save.setItemMeta(savemeta);
			save.setAmount(1);
			ItemStack sort = new ItemStack(Material.FURNACE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Furnace Recipe");
			sort.setItemMeta(sortmeta);
			Inventory editor = Bukkit.createInventory(null, 45,"Editor");
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			editor.setItem(22, ca.getConfig().getItemStack(name+".Input"));
			editor.setItem(25, ca.getConfig().getItemStack(name+".Product"));
			editor.setItem(41, sort);
			editor.setItem(43, save);
			return editor;
		}
		else if(type == RecipeType.EDIT_SHAPED)
		{
			ItemStack save = new Wool(DyeColor.GREEN).toItemStack();
			ItemMeta savemeta = save.getItemMeta();
			savemeta.setDisplayName("save");
			save.setItemMeta(savemeta);
			save.setAmount(1);
			ItemStack sort = new ItemStack(Material.DIAMOND_PICKAXE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Shaped Recipe");
			sort.setItemMeta(sortmeta);
			Inventory editor = Bukkit.createInventory(null, 45,"Editor");
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			editor.setItem(12, ca.getConfig().getItemStack(name + ".Slot1"));
			editor.setItem(13, ca.getConfig().getItemStack(name + ".Slot2"));
			editor.setItem(14, ca.getConfig().getItemStack(name + ".Slot3"));
			editor.setItem(21, ca.getConfig().getItemStack(name + ".Slot4"));
			editor.setItem(22, ca.getConfig().getItemStack(name + ".Slot5"));
			editor.setItem(23, ca.getConfig().getItemStack(name + ".Slot6"));
			editor.setItem(30, ca.getConfig().getItemStack(name + ".Slot7"));
			editor.setItem(31, ca.getConfig().getItemStack(name + ".Slot8"));
			editor.setItem(32, ca.getConfig().getItemStack(name + ".Slot9"));
			editor.setItem(25, ca.getConfig().getItemStack(name + ".Product"));
			editor.setItem(41, sort);
			editor.setItem(43, save);
			return editor;
		}
		else if(type == RecipeType.EDIT_SHAPELESS)
		{
			ItemStack save = new Wool(DyeColor.GREEN).toItemStack();
			ItemMeta savemeta = save.getItemMeta();
			savemeta.setDisplayName("save");
			save.setItemMeta(savemeta);
			save.setAmount(1);
			ItemStack sort = new ItemStack(Material.WOOD_PICKAXE);
			ItemMeta sortmeta = sort.getItemMeta();
			sortmeta.setDisplayName("Shapeless Recipe");
			sort.setItemMeta(sortmeta);
			Inventory editor = Bukkit.createInventory(null, 45,"Editor");
			ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			for(int i = 0; i<editor.getSize();i++)
			{
				editor.setItem(i, empty);
			}
			editor.setItem(12, ca.getConfig().getItemStack(name + ".Slot1"));
			editor.setItem(13, ca.getConfig().getItemStack(name + ".Slot2"));
			editor.setItem(14, ca.getConfig().getItemStack(name + ".Slot3"));
			editor.setItem(21, ca.getConfig().getItemStack(name + ".Slot4"));
			editor.setItem(22, ca.getConfig().getItemStack(name + ".Slot5"));
			editor.setItem(23, ca.getConfig().getItemStack(name + ".Slot6"));
			editor.setItem(30, ca.getConfig().getItemStack(name + ".Slot7"));
			editor.setItem(31, ca.getConfig().getItemStack(name + ".Slot8"));
			editor.setItem(32, ca.getConfig().getItemStack(name + ".Slot9"));
			editor.setItem(25, ca.getConfig().getItemStack(name + ".Product"));
			editor.setItem(41, sort);
			editor.setItem(43, save);
			return editor;
		}
		// Reached for SHAPELESS, SHAPED and FURNACE, which belong to the one-argument overload.
		return null;
	}
	/**
	 * Walks each top-level config key as one recipe. getBoolean defaults to false, so an entry
	 * without Enabled is skipped. Type must match "Shaped", "Shapeless" or "Furnace" exactly; any
	 * other value registers nothing.
	 */
	public void loadRecipes(ConfigAccessor ca)
	{
		for(String cs:ca.getConfig().getKeys(false))
		{
			if(ca.getConfig().getBoolean(cs+".Enabled"))
			{
				if(ca.getConfig().getString(cs+".Type").equals("Shaped"))
				{
					 ShapedRecipe recipe = new ShapedRecipe(ca.getConfig().getItemStack(cs+".Product"));
					 // each slot number is also its shape key
					 recipe.shape("123","456","789");
					 // i.toString() gives "1".."9", so its first char is the shape key for that
					 // slot. For example, i=5 reads Slot5 and binds '5', the middle of the shape.
					 for(Integer i = 1; i<=9;i+=1)
					 {
						try
						{
							// getData reduces the stored stack to its MaterialData, so only
							// material and data value take part in matching, not amount or meta. A
							// missing slot makes getItemStack return null, and the resulting
							// NullPointerException leaves that key unbound.
							recipe.setIngredient(i.toString().toCharArray()[0], ca.getConfig().getItemStack(cs+".Slot"+i).getData());
						}
						catch(NullPointerException ex)
						{
							// slot left empty
						}
					 }
					 Bukkit.getServer().addRecipe(recipe);
					 continue;
				}
				else if(ca.getConfig().getString(cs+".Type").equals("Shapeless"))
				{
					// Shapeless ingredients keep no position. Stacks in Slot1 and Slot7 simply add
					// two ingredients to the recipe.
					ShapelessRecipe recipe = new ShapelessRecipe(ca.getConfig().getItemStack(cs+".Product"));
					for(Integer i = 1;i<=9;i+=1)
					{
						try
						{
							// One addIngredient per present slot; absent slots throw on getData
							// and are skipped by the catch.
							recipe.addIngredient(ca.getConfig().getItemStack(cs+".Slot"+i).getData());
						}
						catch(NullPointerException ex)
						{
							// slot left empty
						}
					}
					Bukkit.addRecipe(recipe);
					continue;
				}
				else if(ca.getConfig().getString(cs+".Type").equals("Furnace"))
				{
					 // The furnace input is reduced to MaterialData like the crafting ingredients.
					 // It is read from the Input key that the furnace menus place at slot 22.
					 FurnaceRecipe recipe = new FurnaceRecipe(ca.getConfig().getItemStack(cs+".Product"), ca.getConfig().getItemStack(cs+".Input").getData());
					 Bukkit.getServer().addRecipe(recipe);
					 continue;
				}
			}
		}
	}
}
