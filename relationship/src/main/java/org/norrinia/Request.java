/*
 * Builds and handles the 9-slot "Marry" menu where a player accepts or rejects a pending marriage
 * request. The constructor fills the fixed buttons once and registers this object as a listener;
 * show opens the menu, and the two open handlers add the player heads. onClick finds the menu by
 * its title and acts on the clicked item by display name. Accepting writes both players'
 * Married.who keys and clears the viewer's Married.req, while rejecting only clears Married.req.
 */
package org.norrinia;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Request implements Listener{
    
    /**
     * Set in the constructor and used by every handler for colour codes and config access.
     */
    public static RelationShip plugin;
    
    /**
     * Builds the fixed buttons once; each item gets a Glow enchant via addEnchant with the level
     * restriction ignored.
     */
    public Request(RelationShip instance) {
        plugin = instance;
        // The coloured title is how every handler tells this menu apart from other open
        // inventories.
        req = Bukkit.getServer().createInventory(null, 9, plugin.colorize("&d&lMarry"));
        
        Glow glow = new Glow(70);
        
        ItemStack Yes = new ItemStack(Material.COMPASS);
        ItemMeta Yesmeta = Yes.getItemMeta();
        Yesmeta.setDisplayName(plugin.colorize("&a&lAccept"));
        Yesmeta.setLore(Arrays.asList(new String[] {
            "Click this",
            "to accept"
        }));
        Yesmeta.addEnchant(glow, 1, true);
        Yes.setItemMeta(Yesmeta);
        
        ItemStack No = new ItemStack(Material.WATCH);
        ItemMeta Nometa = No.getItemMeta();
        Nometa.setDisplayName(plugin.colorize("&4&lReject"));
        Nometa.setLore(Arrays.asList(new String[] {
            "Click this",
            "to reject"
        }));
        Nometa.addEnchant(glow, 1, true);
        No.setItemMeta(Nometa);
        
        ItemStack Nothing = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta Notmeta = Nothing.getItemMeta();
        Notmeta.setDisplayName(plugin.colorize("&c&lNothing"));
        Notmeta.setLore(Arrays.asList(new String[] {
            "This is nothing"
        }));
        Notmeta.addEnchant(glow, 1, true);
        Nothing.setItemMeta(Notmeta); 
        
        ItemStack close = new ItemStack(Material.COOKIE);
        ItemMeta closemeta = close.getItemMeta();
        closemeta.setDisplayName(plugin.colorize("&6&lClose"));
        closemeta.setLore(Arrays.asList(new String[] {
            "Click this",
            "to close"
        }));
        closemeta.addEnchant(glow, 1, true);
        close.setItemMeta(closemeta);
        
        // Slot layout: 0 viewer head, 1 filler, 2 Accept, 3 Reject, 4 filler, 5 requester head, 6
        // to 7 filler, 8 Close.
        req.setItem(1, Nothing);
        req.setItem(2, Yes);
        req.setItem(3, No);
        req.setItem(4, Nothing);
        
        // Runs for i = 6 and i = 7, the two filler slots between the requester head and Close.
        for(int i = 6; i <= 7; i++){
            req.setItem(i, Nothing);
        }
        
        req.setItem(8, close);
        
        // Constructing the object also wires up its handlers, which is why the plugin creates it
        // only once.
        Bukkit.getServer().getPluginManager().registerEvents(this, instance);
        
    }
    
    /**
     * The menu with its fixed buttons; show opens a copy of it for each player, whose head slots
     * the open handlers fill.
     */
    Inventory req;
    
    @EventHandler
    public void onClick(InventoryClickEvent e){
        final Player p = (Player) e.getWhoClicked();
        
        // Any inventory whose title matches, ignoring case, is treated as this menu.
        if(!e.getInventory().getName().equalsIgnoreCase(req.getName())) return;
        
        // Shift, number-key and right clicks are cancelled here before any item is matched.
        if(e.getClick().isShiftClick()){
            e.setCancelled(true);
            return;
        }
        
        if(e.getClick().isKeyboardClick()){
            e.setCancelled(true);
            return;
        }
        
        if(e.getClick().isRightClick()){
            e.setCancelled(true);
            return;
        }
        
        // Clicks outside the window carry no item, and unnamed items match no button
        if(e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()){
            return;
        }
        
        // Buttons are told apart by a substring of their coloured display name, so the colour
        // prefix must match the one used when the item was built.
        if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&a&lAccept"))){
            e.setCancelled(true);
            p.closeInventory();
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            // The requester comes from the clicker's own pending key, the one written by
            // "/relationship marry".
            final String requester = plugin.getConfig().getString(p.getName() + ".Married.req");
            // With no pending request there is no one to marry.
            if(requester == null){
                return;
            }
            final Player target = Bukkit.getServer().getPlayerExact(requester);
            
            // If the requester is offline, the marriage is still recorded and broadcast, but only
            // the accepting player gets a direct message.
            if(target == null){
                plugin.getConfig().set(p.getName() + ".Married.who", requester);
                plugin.getConfig().set(requester + ".Married.who", p.getName());
                plugin.getConfig().set(p.getName() + ".Married.req", null);
                plugin.saveConfig();
                p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e>> &8: &bYou are now married with " + requester));
                Bukkit.broadcastMessage(plugin.colorize("&8[&6RelationShip&8] &e>> &8: &b" + p.getName() + " &caccepted &b" + requester + "'s &cmarriage request"));
                return;
            }
            // Both sides are written so either name's Married.who finds the partner, and the
            // request is cleared so the pending checks in onCommand pass again.
            plugin.getConfig().set(p.getName() + ".Married.who", requester);
            plugin.getConfig().set(requester + ".Married.who", p.getName());
            plugin.getConfig().set(p.getName() + ".Married.req", null);
            plugin.saveConfig();
            target.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e>> &8: &bYou are now married with " + p.getName()));
            p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e>> &8: &bYou are now married with " + requester));
            Bukkit.broadcastMessage(plugin.colorize("&8[&6RelationShip&8] &e>> &8: &b" + p.getName() + " &caccepted &b" + target.getName() + "'s &cmarriage request"));
        }
        
        else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&4&lReject"))){
            e.setCancelled(true);
            p.closeInventory();
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            // With no pending request there is no one to reject.
            final String requester = plugin.getConfig().getString(p.getName() + ".Married.req");
            if(requester == null){
                return;
            }
            p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e>> &8: &bYou rejected " + requester));
            final Player target = Bukkit.getServer().getPlayerExact(requester);
            if(target != null){
                target.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e>> &8: &bYou have been rejected by " + p.getName()));
            }
            // Only the clicker's pending key is removed; the requester's own entries are
            // unchanged.
            plugin.getConfig().set(p.getName() + ".Married.req", null);
            plugin.saveConfig();
        }
        
        else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&c&lNothing"))){
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
        
        else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&e&l" + p.getName()))){
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
        
        else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&e&l" + plugin.getConfig().getString(p.getName() + ".Married.req")))){
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
        
        else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&6&lClose"))){
            e.setCancelled(true);
            p.closeInventory();
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
    }
    
    @EventHandler
    public void onOpen(InventoryOpenEvent e){
        // The cast assumes that only players open inventories.
        final Player p = (Player) e.getPlayer();
        
        final Glow glow = new Glow(70);
        
        // Returns early for every inventory except the Marry menu.
        if(!e.getInventory().getName().equalsIgnoreCase(req.getName())) return;
        
        final ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        final SkullMeta sm = (SkullMeta) skull.getItemMeta();
        sm.setOwner(p.getName());
        sm.setDisplayName(plugin.colorize("&e&l" + p.getName()));
        sm.setLore(Arrays.asList(new String[] {
            "This is",
            "you"
        }));
        sm.addEnchant(glow, 1, true);
        skull.setItemMeta(sm);
        
        // The viewer's head goes into slot 0 of the viewer's own copy of the menu.
        e.getInventory().setItem(0, skull);
        
        final ItemStack skull2 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        final SkullMeta sm2 = (SkullMeta) skull2.getItemMeta();
        // The head owner and its name both come from the viewer's pending Married.req entry.
        sm2.setOwner(plugin.getConfig().getString(p.getName() + ".Married.req"));
        sm2.setDisplayName(plugin.colorize("&e&l" + plugin.getConfig().getString(p.getName() + ".Married.req")));
        sm2.setLore(Arrays.asList(new String[] {
            "Will you",
            "marry me ?"
        }));
        sm2.addEnchant(glow, 1, true);
        skull2.setItemMeta(sm2);
        
        // Slot 5 holds the requester's head, next to the Accept and Reject buttons; with no
        // request, onOpen2 puts the filler there instead.
        if(plugin.getConfig().getString(p.getName() + ".Married.req") != null){
            e.getInventory().setItem(5, skull2);
        }
    }
    
    @EventHandler
    public void onOpen2(InventoryOpenEvent e){
        if(!e.getInventory().getName().equalsIgnoreCase(req.getName())) return;
        final Player p = (Player) e.getPlayer();
        
        final Glow glow = new Glow(70);
        
        final ItemStack Nothing = new ItemStack(Material.STAINED_GLASS_PANE);
        final ItemMeta Notmeta = Nothing.getItemMeta();
        Notmeta.setDisplayName(plugin.colorize("&c&lNothing"));
        Notmeta.setLore(Arrays.asList(new String[] {
            "There is no",
            "request sent to you"
        }));
        Notmeta.addEnchant(glow, 1, true);
        Nothing.setItemMeta(Notmeta);
        if(plugin.getConfig().getString(p.getName() + ".Married.req") == null){
            e.getInventory().setItem(5, Nothing);
        }
        
        final ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        final SkullMeta sm = (SkullMeta) skull.getItemMeta();
        sm.setOwner(p.getName());
        sm.setDisplayName(plugin.colorize("&e&l" + p.getName()));
        sm.setLore(Arrays.asList(new String[] {
            "This is",
            "you"
        }));
        sm.addEnchant(glow, 1, true);
        skull.setItemMeta(sm);
        
        e.getInventory().setItem(0, skull);
        
        final ItemStack close = new ItemStack(Material.COOKIE);
        final ItemMeta closemeta = close.getItemMeta();
        closemeta.setDisplayName(plugin.colorize("&6&lClose"));
        closemeta.setLore(Arrays.asList(new String[] {
            "Click this",
            "to close"
        }));
        closemeta.addEnchant(glow, 1, true);
        close.setItemMeta(closemeta);
        
        e.getInventory().setItem(8, close);
        
    }
    
    /**
     * Opens a copy of the menu for this player; the open handlers fill in the heads after this
     * call.
     */
    public void show(Player p){
        final Inventory menu = Bukkit.getServer().createInventory(null, req.getSize(), req.getName());
        menu.setContents(req.getContents());
        p.openInventory(menu);
        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10, 10);
    }
}
