/*
 * Builds the relationship main menu and the divorce confirmation menu once, then drives both
 * through inventory click and open events. show copies the main template into a fresh inventory
 * with the same title. Each handler recognises a menu only by a case-insensitive title comparison,
 * so the open handlers then fill slots 0, 5 and 7 of that copy for the viewer. Clicks are told
 * apart by the clicked item's display name, built with plugin.colorize, so each name must stay
 * distinct within its menu and match the string its handler tests. Marriage state lives in the
 * plugin config under the keys <name>.Married.who and <name>.Married.share.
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
 * Listener backing the main relationship menu and the divorce confirmation menu. One instance
 * holds both inventories; each player who opens the main menu gets a copy of it, and every player
 * sees the same divorce menu.
 */
public class GUI implements Listener {
    /**
     * Static, so every instance shares it and the last constructed GUI sets it; all colouring and
     * config access in the handlers goes through it.
     */
    public static RelationShip plugin;

    public GUI(RelationShip instance) {
        plugin = instance;
        // Nine slots make one row, indices 0 to 8; this title is what onClick and both open
        // handlers compare against.
        this.inv = Bukkit.getServer().createInventory(null, 9, plugin.colorize("&6&lRelationShip"));
        // The divorce title differs from the main one, so onClick returns early here and only
        // onClickDivorce acts on this menu.
        this.inv2 = Bukkit.getServer().createInventory(null, 9, plugin.colorize("&d&lDivorce"));

        // One Glow instance is reused for every item below; each addEnchant passes true to skip
        // the level limit.
        Glow glow = new Glow(70);

        ItemStack close = new ItemStack(Material.COOKIE);
        ItemMeta closemeta = close.getItemMeta();
        closemeta.setDisplayName(plugin.colorize("&a&lClose"));
        closemeta.setLore(Arrays.asList("Click this", "to close"));
        closemeta.addEnchant(glow, 1, true);
        close.setItemMeta(closemeta);

        ItemStack divorce = new ItemStack(Material.CHEST);
        ItemMeta divorcemeta = divorce.getItemMeta();
        divorcemeta.setDisplayName(plugin.colorize("&d&lDivorce"));
        divorcemeta.setLore(Arrays.asList("Click this", "to check", "household storage"));
        divorcemeta.addEnchant(glow, 1, true);
        divorce.setItemMeta(divorcemeta);

        ItemStack partner = new ItemStack(Material.LAVA_BUCKET);
        ItemMeta partnermeta = partner.getItemMeta();
        partnermeta.setDisplayName(plugin.colorize("&c&lPartner"));
        partnermeta.setLore(Arrays.asList("Click this", "to check who is your partner"));
        partnermeta.addEnchant(glow, 1, true);
        partner.setItemMeta(partnermeta);

        ItemStack teleport = new ItemStack(Material.ENDER_PEARL);
        ItemMeta tpmeta = teleport.getItemMeta();
        tpmeta.setDisplayName(plugin.colorize("&b&lTeleport"));
        tpmeta.setLore(Arrays.asList("Click this", "to teleport"));
        tpmeta.addEnchant(glow, 1, true);
        teleport.setItemMeta(tpmeta);

        // The &4 colour matters: onClick tests for &4&lNothing, while the divorce filler below
        // uses &c&lNothing, so each handler matches only its own filler.
        ItemStack nothing = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta nothingmeta = nothing.getItemMeta();
        nothingmeta.setDisplayName(plugin.colorize("&4&lNothing"));
        nothingmeta.setLore(Arrays.asList("This is", "nothing"));
        nothingmeta.addEnchant(glow, 1, true);
        nothing.setItemMeta(nothingmeta);

        // Slots 0, 5 and 7 stay empty here; onOpen puts the viewer's and partner's skulls in 0 and
        // 7, and onOpenShare puts the share toggle in 5, on every open.
        this.inv.setItem(1, nothing);
        this.inv.setItem(2, partner);
        this.inv.setItem(3, teleport);
        this.inv.setItem(4, divorce);
        this.inv.setItem(6, nothing);
        this.inv.setItem(8, close);

        ItemStack back = new ItemStack(Material.SPECTRAL_ARROW);
        ItemMeta backmeta = back.getItemMeta();
        backmeta.setDisplayName(plugin.colorize("&6&lBack"));
        backmeta.setLore(Arrays.asList("Click this", "to back"));
        backmeta.addEnchant(glow, 1, true);
        back.setItemMeta(backmeta);

        ItemStack save = new ItemStack(Material.DIAMOND_PICKAXE);
        ItemMeta savemeta = save.getItemMeta();
        savemeta.setDisplayName(plugin.colorize("&a&lSave"));
        savemeta.setLore(Arrays.asList("Click this", "to save"));
        savemeta.addEnchant(glow, 1, true);
        save.setItemMeta(savemeta);

        ItemStack Yes = new ItemStack(Material.COMPASS);
        ItemMeta Yesmeta = Yes.getItemMeta();
        Yesmeta.setDisplayName(plugin.colorize("&a&lAccept"));
        Yesmeta.setLore(Arrays.asList("Click this", "to accept"));
        Yesmeta.addEnchant(glow, 1, true);
        Yes.setItemMeta(Yesmeta);

        ItemStack No = new ItemStack(Material.WATCH);
        ItemMeta Nometa = No.getItemMeta();
        Nometa.setDisplayName(plugin.colorize("&4&lReject"));
        Nometa.setLore(Arrays.asList("Click this", "to reject"));
        Nometa.addEnchant(glow, 1, true);
        No.setItemMeta(Nometa);

        ItemStack Nothing = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta Notmeta = Nothing.getItemMeta();
        Notmeta.setDisplayName(plugin.colorize("&c&lNothing"));
        Notmeta.setLore(Arrays.asList("This is nothing"));
        Notmeta.addEnchant(glow, 1, true);
        Nothing.setItemMeta(Notmeta);

        // Accept at 0, Reject at 1, filler from 2 to 7 and Close at 8 fill all nine slots of the
        // divorce menu.
        this.inv2.setItem(0, Yes);
        this.inv2.setItem(1, No);
        for(int i=2; i<8; i++) {this.inv2.setItem(i, Nothing);}
        this.inv2.setItem(8, close);
    }

    public Inventory inv;
    public Inventory inv2;
    /**
     * skull and p are overwritten by onOpen, and p is assigned on every inventory open before the
     * title test, so it holds whoever last opened any inventory.
     */
    ItemStack skull;
    Player p;


    //main relationship inventory
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();

        // e.getInventory() is the top inventory of the view, and the copies made by show keep the
        // template's title, so they pass this test.
        if (!e.getInventory().getName().equalsIgnoreCase(inv.getName())) {return;}
        // Shift, keyboard and right clicks are cancelled and go no further.
        if (e.getClick().isShiftClick()) {e.setCancelled(true); return;}
        if (e.getClick().isKeyboardClick()) {e.setCancelled(true); return;}
        if (e.getClick().isRightClick()) {e.setCancelled(true); return;}
        // Empty slots and items without meta or display name end here, which also keeps the
        // getDisplayName calls below from returning null.
        if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {return;}

        //if click the player's own skull
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&e&l" + p.getName()))) {
            // Matches the skull onOpen named after the viewer; the click is cancelled and the menu
            // stays open.
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
        //if click partner
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&c&lPartner"))) {
            // Closes the menu, then reports the name stored under <name>.Married.who, or an error
            // when that key is absent.
            e.setCancelled(true);
            p.closeInventory();
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            if (plugin.getConfig().getString(p.getName() + ".Married.who") != null) {
                p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &eMarried >> &8: &bMarried with " + plugin.getConfig().getString(p.getName() + ".Married.who")));
            } else {
                p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &eError >> &8: &4You must marry someone"));
            }
        }
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&4&lNothing"))) {
            e.setCancelled(true);
            p.closeInventory();
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);

        } else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&a&lClose"))) {
            e.setCancelled(true);
            p.closeInventory();
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e>> &8: &aClosed successfully"));
        }
        //if click teleport
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&b&lTeleport"))) {
            e.setCancelled(true);
            p.closeInventory();
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        String TPname = plugin.getConfig().getString(p.getName() + ".Married.who"); //look up spouse name
        if(TPname != null) {
            //TP to spouse if spouse is online
            Player target = Bukkit.getServer().getPlayerExact(TPname);
            // getPlayerExact needs the exact stored name and gives null when no online player has
            // it, which is reported as the partner being offline.
            if (target == null) {
                String message = plugin.colorize("&8[&6RelationShip&8] &e>> &8: &4Your partner is offline");
                p.sendMessage(message);
            } else {
                // Teleports to wherever the partner is standing right now, in any world.
                p.teleport(target);

                String message = plugin.colorize("&8[&6RelationShip&8] &e>>&8 : &aSuccessfully teleported to your partner");
                p.sendMessage(message);
            }
        }else{
            p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &eError >> &8: &4You must marry someone"));
        }
        }
        //if click the partner's skull
        else if ((e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&e&l"+plugin.getConfig().getString(p.getName() + ".Married.who"))))&&(plugin.getConfig().getString(p.getName()+".Married.who") != null))
        {
                // The contains test runs first; with no partner stored, the concatenation above
                // gives the text null, and the second test is what keeps this branch from being
                // taken.
                e.setCancelled(true);
                p.closeInventory();
                p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
                p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e&l"+plugin.getConfig().getString(p.getName()+".Married.who")+" &e>> &8: &aThanks for marrying me <3 &d&lI love you"));
        }
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&a&lTrue")))
        {
            // Clicking True turns sharing off: false is saved at once and slot 5 becomes the False
            // item, whose branch below turns it back. So True, then False, then True again
            // alternates the stored value between false and true.
            e.setCancelled(true);
            ItemStack not = new ItemStack(Material.BLAZE_ROD);
            ItemMeta notm = not.getItemMeta();
            notm.setDisplayName(plugin.colorize("&4&lFalse"));
            notm.setLore(Arrays.asList("Share inventory", "is off"));
            Glow glow = new Glow(70);
            notm.addEnchant(glow,1,true);
            not.setItemMeta(notm);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            plugin.getConfig().set(p.getName()+".Married.share", false);
            plugin.saveConfig();
            // Writes into e.getInventory(), this player's copy from show, so other open menus keep
            // their own toggle.
            e.getInventory().setItem(5, not);
        }
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&4&lFalse")))
        {
            e.setCancelled(true);
            ItemStack ok = new ItemStack(Material.STICK);
            ItemMeta okm = ok.getItemMeta();
            okm.setDisplayName(plugin.colorize("&a&lTrue"));
            okm.setLore(Arrays.asList("Sharing inventory", "is on"));
            Glow glow = new Glow(70);
            okm.addEnchant(glow,1,true);
            ok.setItemMeta(okm);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            plugin.getConfig().set(p.getName()+".Married.share", true);
            plugin.saveConfig();
            e.getInventory().setItem(5, ok);
        }
        else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&4&lSingle"))){
            // The bedrock placeholder onOpen shows when no partner is stored only plays a sound
            // and leaves the menu open.
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
        else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&d&lDivorce"))){
            // Leaves this player's copy and opens inv2, the one divorce menu instance that all
            // players share.
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            p.closeInventory();
            p.openInventory(this.inv2);
            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10, 10);
        }
    }

    //divorce inventory
    @EventHandler
    public void onClickDivorce(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();

        if (!e.getInventory().getName().equalsIgnoreCase(inv2.getName())) {return;}
        // Same guard order as onClick: other inventories are left alone, shift, keyboard and right
        // clicks are cancelled, and items without a display name return uncancelled.
        if (e.getClick().isShiftClick()) {e.setCancelled(true); return;}
        if (e.getClick().isKeyboardClick()) {e.setCancelled(true); return;}
        if (e.getClick().isRightClick()) {e.setCancelled(true); return;}
        if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {return;}

        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&a&lAccept"))) {
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            // Setting the key to null removes it, so later lookups of "Married.who" for this
            // player return null and the player counts as single. The partner's entry goes too,
            // where it names this player.
            String partner = plugin.getConfig().getString(p.getName() + ".Married.who");
            // Example: if A's entry names B and B's names A, both keys are cleared; if B's entry
            // names someone else, only A's is cleared.
            if (p.getName().equals(plugin.getConfig().getString(partner + ".Married.who"))) {
                plugin.getConfig().set(partner + ".Married.who", null);
            }
            plugin.getConfig().set(p.getName() + ".Married.who", null);
            // One save after both removals writes them to disk together.
            plugin.saveConfig();
            p.closeInventory();
            p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e&l>> &8: &7Divorced successfully"));
        }
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&4&lReject"))) {
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            p.closeInventory();
            p.sendMessage(plugin.colorize("&8[&6RelationShip&8] &e&l>> &8: &7You stopped divorcement"));
        }
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&c&lNothing"))) {
            // The divorce filler only plays a sound; the menu stays open.
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        }
        else if (e.getCurrentItem().getItemMeta().getDisplayName().contains(plugin.colorize("&a&lClose"))){
            // Close ends the divorce menu with no message and no config change.
            e.setCancelled(true);
            p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            p.closeInventory();
        }

    }

    //when main inv opened, put the player's and the partner's skulls
    @EventHandler
    public void onOpen(InventoryOpenEvent e) {
        p = (Player) e.getPlayer();
        // Only the main menu title passes; copies opened by show keep that title.
        if (!e.getInventory().getName().equalsIgnoreCase(inv.getName())) {
            return;
        }

        //player themself
        skull = new ItemStack(org.bukkit.Material.SKULL_ITEM, 1, (short) 3);
        // The SkullMeta cast relies on the item built just above being a skull.
        SkullMeta sm = (SkullMeta) skull.getItemMeta();
        sm.setOwner(p.getName());
        // This name is exactly what onClick's own-skull branch looks for.
        sm.setDisplayName(plugin.colorize("&e&l"+p.getName()));
        sm.setLore(Arrays.asList("Click this", "to check marriage status"));
        Glow glow = new Glow(70);
        sm.addEnchant(glow,1,true);
        skull.setItemMeta(sm);

        e.getInventory().setItem(0, skull);

        //player's partner
        ItemStack skull2 = new ItemStack(org.bukkit.Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta sm2 = (SkullMeta) skull2.getItemMeta();
        // With no stored partner, slot 7 gets the Single bedrock instead, whose name onClick's
        // Single branch matches.
        String partnerName = plugin.getConfig().getString(p.getName()+".Married.who");
        sm2.addEnchant(glow,1,true);
        if(partnerName != null){
        // The owner and name come from the stored partner name; onClick's partner-skull branch
        // matches this display name.
        sm2.setOwner(partnerName);
        sm2.setDisplayName(plugin.colorize("&e&l"+partnerName));
        sm2.setLore(Arrays.asList("I'm your", "partner"));
        skull2.setItemMeta(sm2);

        e.getInventory().setItem(7, skull2);
        }else{
            ItemStack nothing = new ItemStack(Material.BEDROCK);
            ItemMeta nothingmeta = nothing.getItemMeta();
            nothingmeta.setDisplayName(plugin.colorize("&4&lSingle"));
            nothingmeta.setLore(Arrays.asList("Reserved", "for the one"));
            nothingmeta.addEnchant(glow,1,true);
            nothing.setItemMeta(nothingmeta);

            e.getInventory().setItem(7,nothing);
        }
    }

    //put the share inventory toggle in slot 5
    @EventHandler
    public void onOpenShare(InventoryOpenEvent e) {
        // A second handler for the same open event; it writes only slot 5 and onOpen writes 0 and
        // 7, so the order the two run in does not matter.
        Player p = (Player) e.getPlayer();
        if (!e.getInventory().getName().equalsIgnoreCase(inv.getName())) {
            return;
        }

        ItemStack ok = new ItemStack(Material.STICK);
        ItemMeta okm = ok.getItemMeta();
        okm.setDisplayName(plugin.colorize("&a&lTrue"));
        okm.setLore(Arrays.asList("Sharing inventory", "is on"));
        Glow glow = new Glow(70);
        okm.addEnchant(glow,1,true);
        ok.setItemMeta(okm);

        ItemStack not = new ItemStack(Material.BLAZE_ROD);
        ItemMeta notm = not.getItemMeta();
        notm.setDisplayName(plugin.colorize("&4&lFalse"));
        notm.setLore(Arrays.asList("Share inventory", "is off"));
        notm.addEnchant(glow,1,true);
        not.setItemMeta(notm);

        // The toggle shows the stored share flag for the viewer: the True stick when it is true,
        // the False blaze rod otherwise.
        if(plugin.getConfig().getBoolean(p.getName()+".Married.share")) {
            e.getInventory().setItem(5, ok);
        }else if(plugin.getConfig().getBoolean(p.getName()+".Married.share") == false){
            e.getInventory().setItem(5, not);
        }else if(plugin.getConfig().get(p.getName()+".Married.share") == null){
            plugin.getConfig().set(p.getName()+".Married.share", false);
            e.getInventory().setItem(5, not);
        }
    }

    /**
     * Opens a copy of the main menu for this player. The open event that follows fills in the
     * player-specific slots.
     */
    public void show(Player p){
        // Same size and title as the template, so the handlers' title checks treat this copy as
        // the main menu.
        Inventory menu = Bukkit.getServer().createInventory(null, this.inv.getSize(), this.inv.getName());
        // Copies the six fixed items; the open event fired by openInventory then fills slots 0, 5
        // and 7 of this copy.
        menu.setContents(this.inv.getContents());
        p.openInventory(menu);
        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10, 10);
    }
}
