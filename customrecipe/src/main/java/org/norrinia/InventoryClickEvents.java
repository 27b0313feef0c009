/*
 * Handles clicks in the menus that CustomRecipe.createGUI builds. A Viewer only shows a recipe, so
 * every click there is cancelled. In an Editor the black glass filler cannot be taken, the type item
 * in slot 41 switches to the editor of the next type, and save in slot 43 stores the recipe under
 * the name that the command put in currentFile. The ingredient and product slots stay free.
 */
package org.norrinia;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvents implements Listener
{
	/**
	 * The shaped editor's ingredient slots, in the order of the keys Slot1 to Slot9.
	 */
	private static final int[] SLOTS = {12, 13, 14, 21, 22, 23, 30, 31, 32};
	private CustomRecipe plugin;
	public InventoryClickEvents(CustomRecipe instance)
	{
		plugin = instance;
	}
	@EventHandler
	public void onClick(InventoryClickEvent e)
	{
		if(e.getInventory().getName().equals("Viewer"))
		{
			e.setCancelled(true);
			return;
		}
		ItemStack item = e.getCurrentItem();
		if(!e.getInventory().getName().equals("Editor") || item == null)
		{
			return;
		}
		Player p = (Player) e.getWhoClicked();
		if(item.getType() == Material.STAINED_GLASS_PANE && item.getDurability() == 15)
		{
			e.setCancelled(true);
		}
		else if(e.getSlot() == 41)
		{
			e.setCancelled(true);
			String type = item.getItemMeta().getDisplayName();
			if(type.equals("Shaped Recipe"))
			{
				p.openInventory(plugin.createGUI(CustomRecipe.RecipeType.SHAPELESS));
			}
			else if(type.equals("Shapeless Recipe"))
			{
				p.openInventory(plugin.createGUI(CustomRecipe.RecipeType.FURNACE));
			}
			else
			{
				p.openInventory(plugin.createGUI(CustomRecipe.RecipeType.SHAPED));
			}
		}
		else if(e.getSlot() == 43)
		{
			e.setCancelled(true);
			save(p, e.getInventory());
		}
	}
	/**
	 * Stores the editor's items under the player's current recipe name: Type from the type item,
	 * Slot1 to Slot9 or Input, and Product. A new recipe is stored enabled; an edited one keeps its
	 * flag.
	 */
	private void save(Player p, Inventory editor)
	{
		String name = plugin.currentFile.get(p);
		String type = editor.getItem(41).getItemMeta().getDisplayName().replace(" Recipe", "");
		ItemStack product = editor.getItem(25);
		if(product == null || (type.equals("Furnace") && editor.getItem(22) == null))
		{
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&bCustomRecipe&8] &eError >> &8: &7Put the product, and a furnace's input, in before saving"));
			return;
		}
		ConfigAccessor ca = ConfigAccessor.getInstance();
		boolean enabled = !ca.getConfig().contains(name) || ca.getConfig().getBoolean(name + ".Enabled");
		ca.getConfig().set(name, null);
		ca.getConfig().set(name + ".Type", type);
		ca.getConfig().set(name + ".Enabled", enabled);
		if(type.equals("Furnace"))
		{
			ca.getConfig().set(name + ".Input", editor.getItem(22));
		}
		else
		{
			for(int i = 0; i < SLOTS.length; i++)
			{
				ca.getConfig().set(name + ".Slot" + (i + 1), editor.getItem(SLOTS[i]));
			}
		}
		ca.getConfig().set(name + ".Product", product);
		ca.saveConfig();
		plugin.loadRecipes(ca);
		p.closeInventory();
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&bCustomRecipe&8] &e>> &8: &7Saved the recipe " + name));
	}
}
