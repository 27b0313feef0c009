/*
 * Runs the plugin's single /relationship command, which handles marriage requests and partner
 * inventory viewing. onEnable builds the GUI, NoPerm and Request helpers, and onCommand dispatches
 * on the argument count and the first argument to them. All relationship state lives in the plugin
 * config, keyed by player name: "<name>.Married.who" holds the partner, "<name>.Married.req" holds
 * whoever proposed to <name>, and "<name>.Married.share" allows inventory viewing. The Request
 * menu reads and clears these same keys when a proposal is accepted or rejected.
 */
package org.norrinia;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class RelationShip extends JavaPlugin {

    /**
     * Opened by "/relationship status"; the instance registered as a listener in onEnable is a
     * separate GUI object.
     */
    GUI gui;
    NoPerm noperm;
    /**
     * Built once in onEnable, because its constructor also registers it as an event listener.
     */
    Request req;
    public static RelationShip plugin;
    /**
     * Passed to registerGlow during onEnable; the Request constructor builds its own Glow objects.
     */
    Glow glow = new Glow(70);

    @Override
    public void onEnable() {
        getLogger().info("Relationship v" + this.getDescription().getVersion() + " has been enabled");
        gui = new GUI(this);
        noperm = new NoPerm(this);
        req = new Request(this);
        glow.registerGlow();
        PluginManager pm = Bukkit.getServer().getPluginManager();
        // A fresh GUI is built here, so the events go to this object rather than to the gui field.
        pm.registerEvents(new GUI(this), this);
    }

    @Override
    public void onDisable() {
        getLogger().info("Relationship v" + this.getDescription().getVersion() + " has been disabled");
    }
    
    /**
     * Turns '&' codes into section-sign colour codes, so "&aHi" becomes a green "Hi" in chat.
     */
    public String colorize (String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[]args) {
        
        // Compared against the registered command name, so aliases also reach this branch; the
        // help text echoes the typed label instead.
        if (cmd.getName().equalsIgnoreCase("relationship")) {
            
            // Every branch below needs a Player for permissions, menus or config keys, so the
            // console gets only this error.
            if (!(sender instanceof Player)) {
                sender.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4You must be a player to do that"));
                return true;
            }
            
            Player p = (Player) sender;
            
            if(args.length == 0){
                // The help is shown when hasPermission returns true for relationship.* or
                // relationship.command; otherwise NoPerm handles the reply.
                if (!p.hasPermission("relationship.*") && !p.hasPermission("relationship.command")){
                    noperm.show(p);
                    return true;
                }
                sender.sendMessage(colorize("&8[&6RelationShip&8] &e>> &aUse &6/" + label + " status &7|| to check your status"));
                sender.sendMessage(colorize("&8[&6RelationShip&8] &e>> &aUse &6/" + label + " marry <player> &7|| to marry someone"));
                sender.sendMessage(colorize("&8[&6RelationShip&8] &e>> &aUse &6/" + label + " request or req &7|| to check someone's request to you"));
                sender.sendMessage(colorize("&8[&6RelationShip&8] &e>> &aUse &6/" + label + " inv or inventory <player> &7|| to check partner's inventory"));
                return true;
            }
            
            // With one argument, "status" and "request" open menus, while "marry" and "inv" only
            // repeat their usage line because they need a player name.
            if(args.length == 1){
                if(args[0].equalsIgnoreCase("status")){
                    if (!p.hasPermission("relationship.*") && !p.hasPermission("relationship.status")){
                        noperm.show(p);
                        return true;
                    }
                    gui.show(p);
                    return true;
                }
                if(args[0].equalsIgnoreCase("marry")){
                    if (!p.hasPermission("relationship.*") && !p.hasPermission("relationship.marry")){
                        noperm.show(p);
                        return true;
                    }
                    sender.sendMessage(colorize("&8[&6RelationShip&8] &e>> &aUse &6/" + label + " marry <player> &7|| to marry someone"));
                    return true;
                }
                if(args[0].equalsIgnoreCase("inv") || args[0].equalsIgnoreCase("inventory")){
                    if (!p.hasPermission("relationship.*") && !p.hasPermission("relationship.inventory")){
                        noperm.show(p);
                        return true;
                    }
                    sender.sendMessage(colorize("&8[&6RelationShip&8] &e>> &aUse &6/" + label + " inv or inventory <player> &7|| to check partner's inventory"));
                    return true;
                }
                if(args[0].equalsIgnoreCase("request") || args[0].equalsIgnoreCase("req")){
                    if (!p.hasPermission("relationship.*") && !p.hasPermission("relationship.request")){
                        noperm.show(p);
                        return true;
                    }
                    req.show(p);
                    return true;
                }
                else {
                    // Any other single word is reported as unknown, and the command still returns
                    // true so Bukkit adds no usage text.
                    sender.sendMessage(colorize("&8[&6RelationShip&8] &e>> &cThere is no command called &6/" + label + " " + args[0]));
                }
                return true;
            }
            
            if(args.length == 2){
                if(args[0].equalsIgnoreCase("marry")){
                    if (!p.hasPermission("relationship.*") && !p.hasPermission("relationship.marry")){
                        noperm.show(p);
                        return true;
                    }
                    
                    // Only online players are found, so a proposal to an offline name stops at the
                    // null check.
                    Player target = Bukkit.getServer().getPlayer(args[1]);
                    if(target == null){
                        sender.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4Player is not online"));
                        return true;
                    }
                    if (target == p){
                        sender.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4You can't marry yourself"));
                        return true;
                    }
                    // The checks run from broadest to most specific: sender already married,
                    // target married, same sender already pending, then any other pending request.
                    // Example: Alice asks Bob twice, and the second try is stopped here with
                    // "already send request".
                    if (getConfig().getString(p.getName() + ".Married.who") != null){
                        p.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4You already have partner"));
                        return true;
                    }
                    if (getConfig().getString(target.getName() + ".Married.who") != null){
                        p.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4That player has already partner"));
                        return true;
                    }
                    if (p.getName().equals(getConfig().getString(target.getName() + ".Married.req"))){
                        p.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4You already send request"));
                        return true;
                    }
                    // A player holds at most one pending request, so a second suitor is refused
                    // until Bob accepts or rejects.
                    if (getConfig().getString(target.getName() + ".Married.req") != null){
                        p.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4That player has already request"));
                        return true;
                    }
                    else {
                        // The request is stored under the target's name with the sender as value,
                        // e.g. "Bob.Married.req: Alice", which is the key the Request menu reads
                        // back.
                        getConfig().set(target.getName() + ".Married.req", p.getName());
                        saveConfig();
                        p.sendMessage(colorize("&8[&6RelationShip&8] &e>> &8: &aSuccessfully sent request to &6" + target.getName()));
                        // Opens the accept and reject menu on the target's screen straight away.
                        req.show(target);
                        return true;
                    }
                }
                
                if(args[0].equalsIgnoreCase("inventory") || args[0].equalsIgnoreCase("inv")){
                    if (!p.hasPermission("relationship.*") && !p.hasPermission("relationship.inventory")){
                        noperm.show(p);
                        return true;
                    }
                    
                    Player target = Bukkit.getServer().getPlayer(args[1]);
                    if(target == null){
                        sender.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4Player is not online"));
                        return true;
                    }
                    if (target == p){
                        sender.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4Please input your partner's name not yours"));
                        return true;
                    }
                    // This null check must come before the equals call below, which would
                    // otherwise throw when the key is missing.
                    if (getConfig().getString(target.getName() + ".Married.who") == null){
                        p.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4That player has no partner"));
                        return true;
                    }
                    
                    // The link is read from the target's side: the viewer must be the name stored
                    // under the target's Married.who.
                    if (!getConfig().getString(target.getName() + ".Married.who").equals(p.getName())){
                        p.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4That player is either married with someone or no partner"));
                        return true;
                    }
                    
                    // getBoolean yields false for a missing key, so viewing stays blocked until
                    // the target's share flag is set to true.
                    if (!getConfig().getBoolean(target.getName() + ".Married.share")){
                        p.sendMessage(colorize("&8[&6RelationShip&8] &eError >> &8: &4That player isn't sharing his / her inventory"));
                        return true;
                    }
                    else {
                        // The target's own player inventory is opened, so the viewer sees that
                        // player's items.
                        p.openInventory(target.getInventory());
                        p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
                        return true;
                    }
                }
                
                else {
                    sender.sendMessage(colorize("&8[&6RelationShip&8] &e>> &cThere is no command called &6/" + label + " " + args[0]));
                    return true;
                }
            }
            
            // Three or more arguments fall through to here and are accepted with no reply.
            return true;
        }
        
        // Returning false for other commands lets Bukkit print that command's usage.
        return false;
    }
    
}
