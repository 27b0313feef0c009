/*
 * Shows a six-row menu whose items read Error and Invalid Permission. The constructor lays out
 * filler panes, Error tiles and two Close buttons once, then registers itself for events, and show
 * opens a copy for each viewer. onOpen places the viewer's skull in slot 40, between the two Close
 * buttons. Clicks are routed by display name: Close shuts the menu with a message, and the other
 * named items only play a sound.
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

/**
 * Holds one template inventory; both handlers find it again only by comparing inventory titles.
 */
public class NoPerm implements Listener {

    /**
     * Static like GUI.plugin, so the last constructed instance sets it for every handler.
     */
    public static RelationShip plugin;
    public NoPerm(RelationShip instance){
        plugin = instance;

        // 54 slots are six rows of nine, indices 0 to 53; both handlers compare against this
        // title.
        this.perm = Bukkit.getServer().createInventory(null, 54, plugin.colorize("&4&lError"));

        Glow glow = new Glow(70);

        ItemStack nothing = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta nothingmeta = nothing.getItemMeta();
        nothingmeta.setDisplayName(plugin.colorize("&c&lNothing"));
        nothingmeta.setLore(Arrays.asList("This is", "nothing"));
        nothingmeta.addEnchant(glow,1,true);
        nothing.setItemMeta(nothingmeta);

        ItemStack noperm = new ItemStack(Material.ENCHANTMENT_TABLE);
        ItemMeta nopermmeta = noperm.getItemMeta();
        nopermmeta.setDisplayName(plugin.colorize("&4&lError"));
        nopermmeta.setLore(Arrays.asList("Invalid", "Permission"));
        nopermmeta.addEnchant(glow,1,true);
        noperm.setItemMeta(nopermmeta);

        ItemStack close = new ItemStack(Material.REDSTONE_LAMP_OFF);
        ItemMeta closemeta = close.getItemMeta();
        closemeta.setDisplayName(plugin.colorize("&6&lClose"));
        closemeta.setLore(Arrays.asList("Click this", "to close"));
        closemeta.addEnchant(glow,1,true);
        close.setItemMeta(closemeta);

        //Set items
        for (int i=0;i<=8;i++){
            this.perm.setItem(i, nothing);
        }
        // Rows are nine slots wide: rows 1 to 3 put Error tiles at columns 2 to 6 between filler,
        // row 4 holds Close at 39 and 41 around the empty slot 40, and rows 0 and 5 are all
        // filler.
        for (int i=9;i<=10;i++){
            this.perm.setItem(i, nothing);
        }
        for (int i=11; i<=15; i++){
            this.perm.setItem(i, noperm);
        }
        for (int i=16; i<=17; i++){
            this.perm.setItem(i, nothing);
        }
        for (int i=18; i<=21; i++){
            this.perm.setItem(i, nothing);
        }
        // This loop overwrites slots 20 and 21 set by the loop above, so row 2 keeps filler only
        // at 18 and 19.
        for (int i=20; i<=24; i++){
            this.perm.setItem(i, noperm);
        }
        for (int i=25; i<=26; i++){
            this.perm.setItem(i, nothing);
        }
        for (int i=27; i<=28; i++){
            this.perm.setItem(i, nothing);
        }
        for (int i=29; i<=33; i++){
            this.perm.setItem(i, noperm);
        }
        for (int i=34; i<=35; i++){
            this.perm.setItem(i, nothing);
        }
        for (int i=36; i<=38; i++){
            this.perm.setItem(i, nothing);
        }
        this.perm.setItem(39, close);
        this.perm.setItem(41, close);
        for (int i=42; i<=53; i++){
            this.perm.setItem(i,nothing);
        }
        // The instance registers itself, so constructing it is enough for its handlers to receive
        // events.
        Bukkit.getServer().getPluginManager().registerEvents(this, instance);
    }

    public Inventory perm;

    //clicks in the no permission inventory
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();

        if (!e.getInventory().getName().equalsIgnoreCase(perm.getName())) {return;}
        if (e.getClick().isShiftClick()) {e.setCancelled(true); return;}
        if (e.getClick().isKeyboardClick()) {e.setCancelled(true); return;}
        if (e.getClick().isRightClick()) {e.setCancelled(true); return;}
        if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {return;}

        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&c&lNothing"))) {
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&4&lError"))){
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&6&lClose"))) {
            e.setCancelled(true);
            p.closeInventory();
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &eNoPerm >> &8: &aSuccessfully closed"));
        }
        else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&6&l"+p.getName()))){
            // Matches the viewer's skull that onOpen put in slot 40; the click is cancelled and
            // the menu stays open.
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);

        }
    }

    //open check
    @EventHandler
    public void onOpen(InventoryOpenEvent e) {
        Player p = (Player) e.getPlayer();

        if (!e.getInventory().getName().equalsIgnoreCase(perm.getName())) {return;}

        // Fills slot 40 of the copy opened by show, the only slot the constructor leaves empty.
        ItemStack skull = new ItemStack(org.bukkit.Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta sm = (SkullMeta) skull.getItemMeta();
        sm.setOwner(p.getName());
        // This name, with the &6&l prefix, is what onClick's last branch matches.
        sm.setDisplayName(plugin.colorize("&6&l"+p.getName()));
        sm.setLore(Arrays.asList("You have", "no permission "+p.getName()));
        Glow glow = new Glow(70);
        sm.addEnchant(glow, 1, true);
        skull.setItemMeta(sm);

        //Set items
        e.getInventory().setItem(40, skull);
    }

    public void show(Player p){
        // Each player gets a copy, so the skull in slot 40 is the viewer's own.
        Inventory menu = Bukkit.getServer().createInventory(null, this.perm.getSize(), this.perm.getName());
        menu.setContents(this.perm.getContents());
        p.openInventory(menu);
        // The anvil sound sets this menu apart from the main menu, which plays a note chime when
        // it opens.
        p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_FALL, 10, 10);
    }
}
