/*
 * Builds and runs the nine-slot confirmation menu that AntiBot's /confirm opens. The constructor
 * fills one inventory with named, enchanted items. onClick recognises the menu by its title and
 * each item by its colored display name, and only Yes adds the clicker's name to AntiBot.logged,
 * which lifts the restrictions. onJoin blanks the joining player's chat, and a player whose name
 * is not in logged is also prompted, set to survival and healed. Every handler reads the static
 * plugin field that the constructor sets.
 */
package org.norrinia;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfirmLogin implements Listener {
	
	/**
	 * A single inventory for everyone: show opens this same object for each player.
	 */
	private Inventory inv;
	
	/**
	 * Static, so each constructor call overwrites it; AntiBot creates two instances, both passing
	 * itself.
	 */
	public static AntiBot plugin;
	
	public ConfirmLogin(AntiBot instance){
		plugin = instance;
		
		// The title is the config Prefix plus " &6&lConfirm", colorized. onClick compares against
		// it ignoring case, so any inventory with that title is treated as this menu.
		inv = Bukkit.getServer().createInventory(null, 9, plugin.colorize(plugin.getConfig().getString("Prefix") + " &6&lConfirm"));
		
		ItemStack confirm = createyes("&a&lYes");
		ItemStack not = createno("&4&lNo");
		ItemStack close = createclose("&6&lClose");
		ItemStack nothing = createnothing("&c&lNothing");
		ItemStack author = createauthor("&b&lAntiBot");
		
		// Layout: the author item in slot 0, Yes in 3, No in 5, Close in 8, and filler in the
		// rest.
		inv.setItem(0, author);
		inv.setItem(1, nothing);
		inv.setItem(2, nothing);
		inv.setItem(3, confirm);
		inv.setItem(4, nothing);
		inv.setItem(5, not);
		inv.setItem(6, nothing);
		inv.setItem(7, nothing);
		inv.setItem(8, close);
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e){
		// The guards run in order (menu title, empty slot, missing meta, missing name), so the
		// display-name tests below only see named items.
		if( !e.getInventory().getName().equalsIgnoreCase(inv.getName()) ) return;
		if(e.getCurrentItem() == null) return;
		if(e.getCurrentItem().getItemMeta() == null) return;
		if(!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
		// Each test uses contains on the colorized label, e.g. "§a§lYes", and the tests are
		// independent rather than else-if. Cancelling keeps the item in the menu. Only this branch
		// adds the name to logged, before closing the menu and having clearChat print the login
		// message.
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&a&lYes"))){
			e.setCancelled(true);
			plugin.logged.add(e.getWhoClicked().getName());
			Player p = (Player) e.getWhoClicked();
			p.closeInventory();
			p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
			this.clearChat(p);
		}
		
		// No, Close and the author item all cancel, close the menu and blank the chat without
		// touching logged, so the player stays restricted.
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&4&lNo"))){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			p.closeInventory();
			p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
			this.clearChat2(p);
			p.sendMessage(plugin.colorize(plugin.getConfig().getString("Prefix") + " &aSuccessfully confirmed"));
		}
		
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&6&lClose"))){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			p.closeInventory();
			p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
			this.clearChat2(p);
			p.sendMessage(plugin.colorize(plugin.getConfig().getString("Prefix") + " &aSuccessfully closed"));
		}
		
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&b&lAntiBot"))){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			p.closeInventory();
			p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
			this.clearChat2(p);
			p.sendMessage(plugin.colorize(plugin.getConfig().getString("Prefix") + " &aCreated by &6ExampleDev"));
		}
		
		// Filler slots only cancel the click and play a sound; the menu stays open.
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&c&lNothing"))){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10, 10);
		}
		
	}
	
	/**
	 * AntiBot.onCommand calls this only for players whose names are not already in logged.
	 */
	public void show(Player p){
		p.openInventory(inv);
	}
	
	public void clearChat(Player p){
		// i runs from 0 to 200 inclusive, so 201 blank lines push earlier chat off screen before
		// the success line.
		for (int i = 0; i <= 200; i++) {
            p.sendMessage(" ");
		}
		p.sendMessage(plugin.colorize(plugin.getConfig().getString("Prefix") + " &aSuccessfully logged in"));
	}
	
	public void clearChat2(Player p){
		// Sends the same 201 blank lines as clearChat but no message; the callers send their own
		// text afterwards.
		for (int i = 0; i <= 200; i++) {
            p.sendMessage(" ");
		}
	}
	
	@EventHandler
	 public void onJoin(PlayerJoinEvent e) {
		// Chat is blanked for every joining player, whether or not the name is in logged.
		for (int i = 0; i <= 200; i++) {
            e.getPlayer().sendMessage(" ");
		}
	 if(!plugin.logged.contains(e.getPlayer().getName())){
		 e.getPlayer().sendMessage(plugin.colorize(plugin.getConfig().getString("Prefix") + " &4&lConfirm yourself using &6&l/confirm"));
		 // Unconfirmed players are forced into survival mode and healed to getMaxHealth before
		 // they confirm; names already in logged take the else branch unchanged.
		 e.getPlayer().setGameMode(GameMode.SURVIVAL);
		 e.getPlayer().setHealth(e.getPlayer().getMaxHealth());
	 }else{
		 return;
	 }
	}

	
	/**
	 * Builds the Yes item as a stick with the colorized name, a Glow enchantment at level 1 (the
	 * true flag tells addEnchant to ignore level limits) and two lore lines. The other create
	 * methods repeat this pattern with a different material and lore.
	 */
	ItemStack createyes(String name){
		ItemStack i = new ItemStack(Material.STICK);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(plugin.colorize(name));
		Glow glow = new Glow(70);
		im.addEnchant(glow, 1, true);
		im.setLore(Arrays.asList(new String[]{"Click this", "if yes"}));
		i.setItemMeta(im);
		return i;
	}
	
	ItemStack createno(String name){
		ItemStack i = new ItemStack(Material.BLAZE_ROD);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(plugin.colorize(name));
		Glow glow = new Glow(70);
		im.addEnchant(glow, 1, true);
		im.setLore(Arrays.asList(new String[]{"Click this", "if no"}));
		i.setItemMeta(im);
		return i;
	}
	
	ItemStack createclose(String name){
		ItemStack i = new ItemStack(Material.COOKIE);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(plugin.colorize(name));
		Glow glow = new Glow(70);
		im.addEnchant(glow, 1, true);
		im.setLore(Arrays.asList(new String[]{"Click this", "to close"}));
		i.setItemMeta(im);
		return i;
	}
	
	ItemStack createnothing(String name){
		ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(plugin.colorize(name));
		Glow glow = new Glow(70);
		im.addEnchant(glow, 1, true);
		im.setLore(Arrays.asList(new String[]{"Its nothing"}));
		i.setItemMeta(im);
		return i;
	}
	
	ItemStack createauthor(String name){
		ItemStack i = new ItemStack(Material.COOKIE);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(plugin.colorize(name));
		Glow glow = new Glow(70);
		im.addEnchant(glow, 1, true);
		im.setLore(Arrays.asList(new String[]{"Created","by ExampleDev"}));
		i.setItemMeta(im);
		return i;
	}
	
}
