/*
 * Handles two chat commands on a Bukkit server. The first hides earlier messages by sending 201
 * blank lines to the sender, to a named player or to everyone. The second adds or removes the
 * sender's name in an in-memory protection list. onCommand picks a branch by command name and
 * argument count, checks permissions, then calls clearplayer, clearplayerc or clearglobal, which
 * share the same blank-line loop and colorized footer. The names list is read only when a player
 * targets another player, and it starts empty whenever the plugin object is created.
 */
package org.norrinia;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ClearChat extends JavaPlugin {

    // Players who toggled protection against having their chat cleared by others
    ArrayList<String> names = new ArrayList<>();

    @Override
    public void onEnable() {
        // The version comes from the plugin's description file, so this log line follows whatever
        // version that file declares.
        getLogger().info("ClearChatPlus v" + getDescription().getVersion() + " has been enabled");
    }

    @Override
    public void onDisable() {
        getLogger().info("ClearChatPlus v" + getDescription().getVersion() + " has been disabled");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Every handled path returns true, and false is returned only for an unrecognised command
        // name, so Bukkit prints its usage text only in that case.
        if (cmd.getName().equalsIgnoreCase("clearchat")) {
            if (args.length == 0) {
                // The permission check runs before the player check, so a console sender without
                // permission gets the permission message first.
                if (!sender.hasPermission("clearchat.command")) {
                    sender.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &4You have no permission to do that"));
                    return true;
                }
                if (!(sender instanceof Player)) {
                    sender.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &4This command is for only players"));
                    return true;
                }
                Player p = (Player) sender;
                // The counter runs from 0 to 200 inclusive, which sends 201 blank lines before the
                // footer.
                for (int i = 0; i <= 200; i++) {
                    p.sendMessage(" ");
                }
                p.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &aSuccessfully cleared your own chat"));
                return true;
            } else if (args.length == 1) {
                if (!sender.hasPermission("clearchat.command")) {
                    sender.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &4You have no permission to do that"));
                    return true;
                }
                // The single argument is first tested, ignoring case, against "global" and "g",
                // which need the separate clearchat.global permission, before any player lookup.
                if (args[0].equalsIgnoreCase("global") || args[0].equalsIgnoreCase("g")) {
                    if (!sender.hasPermission("clearchat.global")) {
                        sender.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &4You have no permission to do that"));
                        return true;
                    }
                    if (!(sender instanceof Player)) {
                        // Console broadcasts inline because clearglobal takes a Player to name in
                        // its footer.
                        for (int i = 0; i <= 200; i++) {
                            Bukkit.broadcastMessage(" ");
                        }
                        Bukkit.broadcastMessage(colorize("&8[&3ClearChatPlus&8] &b>> &aSuccessfully cleared the chat by &6Console"));
                        return true;
                    }
                    Player p = (Player) sender;
                    clearglobal(p);
                    return true;
                }
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    // A null result means no online player matched the argument, and that is
                    // reported to the sender.
                    Player target = Bukkit.getServer().getPlayer(args[0]);
                    if (target == null) {
                        p.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &4Player &e" + args[0] + "&4is not online"));
                        return true;
                    }
                    // When the target is on the protected list, or the sender is an op, the clear
                    // goes ahead only if the sender also holds clearchat.bypass.
                    if (names.contains(target.getName()) || p.isOp()) {
                        if (p.hasPermission("clearchat.bypass")) {
                            clearplayer(target, p);
                        } else {
                            p.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &4You can't clear the chat of that person"));
                        }
                        return true;
                    }
                    clearplayer(target, p);
                } else {
                    // Console senders skip the protection list: any online player matched by the
                    // argument is cleared, and nothing is printed when no one matches.
                    Player p = Bukkit.getServer().getPlayer(args[0]);
                    if (p != null) {
                        clearplayerc(p);
                    }
                }
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("clearchattoggle")) {
            // This permission check runs before the argument count is looked at; calls with
            // arguments then return true without any message.
            if (!sender.hasPermission("clearchat.clearchattoggle")) {
                sender.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &4You have no permission to do that"));
                return true;
            }
            if (args.length == 0) {
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    // Removing when present and adding when absent means this path never puts the
                    // same name into the list twice.
                    if (names.contains(p.getName())) {
                        names.remove(p.getName());
                        p.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &aYou are not safe from clearchat of ther player"));
                        return true;
                    } else {
                        names.add(p.getName());
                        p.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &aYou are now safe from clearchat of other player"));
                    }
                } else {
                    sender.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &4This command is for only players"));
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Only p receives the blank lines, and the footer names clearer as the one who cleared the
     * chat.
     */
    public void clearplayer(Player p, Player clearer) {
        for (int i = 0; i <= 200; i++) {
            p.sendMessage(" ");
        }
        p.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &aSuccessfully cleared the chat by &6" + clearer.getName()));
    }

    /**
     * Console variant of clearplayer, with the footer naming Console.
     */
    public void clearplayerc(Player p) {
        for (int i = 0; i <= 200; i++) {
            p.sendMessage(" ");
        }
        p.sendMessage(colorize("&8[&3ClearChatPlus&8] &b>> &aSuccessfully cleared the chat by &6Console"));
    }

    /**
     * Each broadcast goes to every online player, so all of them see the 201 blank lines and the
     * footer.
     */
    public void clearglobal(Player clearer) {
        for (int i = 0; i <= 200; i++) {
            Bukkit.getServer().broadcastMessage(" ");
        }
        Bukkit.getServer().broadcastMessage(colorize("&8[&3ClearChatPlus&8] &b>> &aSuccessfully cleared the chat by &6" + clearer.getName()));
    }

    /**
     * Converts the '&' codes used in every message into Bukkit colour codes through ChatColor.
     */
    String colorize(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
