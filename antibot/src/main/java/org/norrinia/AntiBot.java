/*
 * Gates each player behind a confirmation step: until the player's name is in the logged list, the
 * handlers here cancel or undo movement, chat, commands other than /confirm, block breaking and
 * placing, egg, snowball and ender pearl launches, item pickup and drop, and right-clicking with a
 * bow. Most of them also repeat the prompt. The /confirm command opens the ConfirmLogin menu,
 * whose click handler adds the name to logged, and onQuit removes it again, so every session must
 * confirm anew. Player messages are built from the config's Prefix plus '&' color codes that
 * colorize converts.
 */
package org.norrinia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiBot extends JavaPlugin implements Listener{
	
	public Inventory inv;
	
	/**
	 * Set in onEnable and used by onCommand to open the menu.
	 */
	ConfirmLogin confirm;
	
	HashMap<String, Location> locations = new HashMap<String, Location>();
	
	/**
	 * Holds player names, not UUIDs; as a List, contains scans it linearly on every checked event.
	 * Synchronized, since onChat reads it off the main thread.
	 */
	public List<String> logged = Collections.synchronizedList(new ArrayList<String>());
	
	/**
	 * Registered once in onEnable; ConfirmLogin builds its own Glow objects with the same argument
	 * when it decorates the menu items.
	 */
	Glow glow = new Glow(70);
	
	public static AntiBot plugin;
	
	public void onEnable()
	{
		ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
		// saveDefaultConfig writes the bundled config only when none exists, so the message keys
		// read below are available; a missing key would make getString return null and the replace
		// call throw.
		this.saveDefaultConfig();
		String message = colorize(getConfig().getString("Message.Plugin Enabled").replace("%version", this.getDescription().getVersion()).replace("%name%", this.getDescription().getName()));
		console.sendMessage(message);
		
		// Two ConfirmLogin objects exist: this one serves /confirm, while the one registered below
		// handles clicks and joins. Each builds its own menu with the same title, and onClick
		// matches by title, so clicks in this one's menu still reach the registered listener.
		confirm = new ConfirmLogin(this);
		
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getServer().getPluginManager().registerEvents(new ConfirmLogin(this), this);
		
		glow.registerGlow();
	}
	
	public void onDisable(){
		ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
		this.saveDefaultConfig();
		String message = colorize(getConfig().getString("Message.Plugin Disabled").replace("%version", 
			this.getDescription().getVersion()).replace("%name%", this.getDescription().getName()));
		console.sendMessage(message);
	}
	
	/**
	 * Turns '&' plus a code character into Minecraft's section-sign form, e.g. "&4You" becomes
	 * "§4You"; other text passes through unchanged.
	 */
	public String colorize(String s){
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	/**
	 * Handles only the confirm command, and returning false for any other name lets Bukkit show
	 * that command's usage. Non-players get an error, and already confirmed players are told so.
	 * Everyone else gets the menu and a sound.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("confirm")){
			if(sender instanceof Player){
				Player p = (Player) sender;
				if(logged.contains(p.getName())){
					p.sendMessage(colorize("&8[&bPassCode&8] &4You already confirmed"));
					return true;
				}
				confirm.show(p);
				p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10, 10);
			}else{
				sender.sendMessage(colorize("&8[&bPassCode&8] &4You must be a player to do that"));
			}
		
			return true;
		}
		return false;
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		if(!logged.contains(e.getPlayer().getName())){
			e.getPlayer().sendMessage(this.colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
			// Resetting the destination to the origin keeps an unconfirmed player in place; the
			// prompt goes out on every move event, so a player who keeps trying to walk sees it
			// repeatedly.
			e.setTo(e.getFrom());
			return;
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e){
		if(!logged.contains(e.getPlayer().getName())){
			e.setCancelled(true);
			e.getPlayer().sendMessage(this.colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
			return;
		}
	}
	
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e){
		// Lowercasing lets "/CONFIRM" through, but the comparison is exact, so "/confirm now" or
		// an alias of the command is still cancelled.
		String message = e.getMessage().toLowerCase();
		if(!logged.contains(e.getPlayer().getName()) && !message.equals("/confirm")){
			e.setCancelled(true);
			e.getPlayer().sendMessage(this.colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
			return;
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e){

		if(!logged.contains(e.getPlayer().getName())){
			e.setCancelled(true);
			e.getPlayer().sendMessage(this.colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
			return;
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e){
		if(!logged.contains(e.getPlayer().getName())){
			e.setCancelled(true);
			e.getPlayer().sendMessage(this.colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
			return;
		}
	}
	
	@EventHandler
	public void onEggThrow(PlayerEggThrowEvent e){
		if(!logged.contains(e.getPlayer().getName())){
			// The egg itself is not stopped here; setHatching(false) only prevents chickens from
			// hatching, while onLaunch cancels the launch.
			e.setHatching(false);
			e.getPlayer().sendMessage(this.colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
			return;
		}

	}
	@EventHandler
	public void onLaunch(ProjectileLaunchEvent e){
		if(e.getEntity() instanceof Egg){
			Egg ball = (Egg) e.getEntity();
			if(ball.getShooter() instanceof Player){
				Player p = (Player) ball.getShooter();
				if(logged.contains(p.getName())){
					
				}else{
					e.setCancelled(true);
					p.sendMessage(colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
					return;
				}
			}else{
				return;
			}
		}
		
		if(e.getEntity() instanceof Snowball){
			Snowball ball = (Snowball) e.getEntity();
			if(ball.getShooter() instanceof Player){
				Player p = (Player) ball.getShooter();
				if(logged.contains(p.getName())){
					
				}else{
					e.setCancelled(true);
					p.sendMessage(colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
					return;
				}
			}else{
				return;
			}
		}
		
		if(e.getEntity() instanceof EnderPearl){
			EnderPearl ball = (EnderPearl) e.getEntity();
			if(ball.getShooter() instanceof Player){
				Player p = (Player) ball.getShooter();
				if(logged.contains(p.getName())){
					
				}else{
					e.setCancelled(true);
					p.sendMessage(colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
					return;
				}
			}else{
				return;
			}	
		}
	}
	
	@EventHandler
	public void onPick(PlayerPickupItemEvent e){
		// Unlike the other handlers, this one cancels without sending the prompt.
		if(!logged.contains(e.getPlayer().getName())){
			e.setCancelled(true);
			return;
		}
	}
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent e){
		if(!logged.contains(e.getPlayer().getName())){
			e.setCancelled(true);
			Player p = e.getPlayer();
			p.sendMessage(colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
			return;
		}
	}
	
	@EventHandler
	public void onBow(PlayerInteractEvent e){
		Player p = e.getPlayer();
		// Only right clicks go on to the bow check; left clicks and every other item are left
		// alone.
		if(!(e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) return;
		if(p.getItemInHand().getType().equals(Material.BOW)){
			if(!logged.contains(p.getName())){
				e.setCancelled(true);
				p.sendMessage(colorize(getConfig().getString("Prefix") + " &4Use &6/confirm &4to confirm"));
				return;
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		// Because the name is dropped on quit, a returning player is restricted again and must
		// repeat /confirm.
		logged.remove(e.getPlayer().getName());
	}


}
