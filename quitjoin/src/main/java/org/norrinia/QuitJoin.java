/*
 * A plugin that sets custom join, quit and first-join broadcasts and shows a title on join,
 * keeping all of its text in the plugin config. The /joinquit command writes config keys: "Join
 * Message", "Quit Message", "First join Message" and "Server Name", plus per-player keys made of
 * the player's name followed by "join" or "quit". The event handlers read those keys back when
 * players log in, join or leave. At event time they replace %player% and %server% and translate
 * '&' colour codes through colorize. The in-memory config is the only shared state, so handlers
 * see setter changes at once, and hand edits to the file take effect after loadconfig.
 */
package org.norrinia;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One object serves as both the plugin and its own event listener, so the handlers below can read
 * config through getConfig directly.
 */
public class QuitJoin extends JavaPlugin implements Listener {

    public void onEnable() {
        this.getLogger().info("JoinQuit v" + this.getDescription().getVersion() + " has been enabled");
        PluginManager pm = Bukkit.getServer().getPluginManager();
        // Writes the bundled config.yml only when no config file exists yet, so a first start has
        // the packaged defaults on disk before any handler reads them.
        saveDefaultConfig();
        // Registers every @EventHandler method of this object, with this plugin as owner; without
        // it none of the join, quit or login handlers run.
        pm.registerEvents(this, this);
    }

    public void onDisable() {
        this.getLogger().info("JoinQuit v" + this.getDescription().getVersion() + " has been disabled");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Dispatch is by argument count. Zero arguments print help, one prints a usage hint or
        // reloads, "default" with its one word resets an own message, and two or more otherwise store
        // a message.
        if (cmd.getName().equalsIgnoreCase("joinquit")) {
            // The base permission gates every subcommand, including the help page, before any
            // per-subcommand permission is checked.
            if (!sender.hasPermission("joinquit.command")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4You have no permission to do that"));
                return true;
            } if (args.length == 0) {
                sender.sendMessage(colorize("&8 ========== || &aJoinQuit&8 &av" + this.getDescription().getVersion() + " " + "&8|| =========="));
                sender.sendMessage(" ");
                sender.sendMessage(colorize("&b/joinquit join <message> : &8Set the join message"));
                sender.sendMessage(colorize("&b/joinquit quit <message> : &8Set the quit message"));
                sender.sendMessage(colorize("&b/joinquit ownjoin <message> : &8Set your own join message"));
                sender.sendMessage(colorize("&b/joinquit ownquit <message> : &8Set your own quit message"));
                sender.sendMessage(colorize("&b/joinquit firstjoin <message> : &8Set the firstjoin message"));
                sender.sendMessage(colorize("&b/joinquit server <name> : &8Set the name of the server"));
                sender.sendMessage(colorize("&b/joinquit default <join or quit> : &8Set your own join or quit to default"));
                sender.sendMessage(colorize("&b/joinquit loadconfig : &8Reload your config file"));
                sender.sendMessage(" ");
                sender.sendMessage(colorize("&8 ========== || &aby Sam Carter &8|| ==========")); 
                return true;
            }  if (args.length == 1) {
                // With a single argument, the setting subcommands only echo their syntax, after
                // checking their own permission; nothing is stored.
                if (args[0].equalsIgnoreCase("join")) {
                    if (!sender.hasPermission("joinquit.join")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        sender.sendMessage(colorize("&b/joinquit join <message>"));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("quit")) {
                    if (!sender.hasPermission("joinquit.quit")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        sender.sendMessage(colorize("&b/joinquit quit <message>"));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("server")) {
                    if (!sender.hasPermission("joinquit.server")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        sender.sendMessage(colorize("&b/joinquit server <name>"));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("firstjoin")) {
                    if (!sender.hasPermission("joinquit.firstjoin")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        sender.sendMessage(colorize("&b/joinquit firstjoin <message>"));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("ownjoin")) {
                    if (!sender.hasPermission("joinquit.ownjoin")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        sender.sendMessage(colorize("&b/joinquit ownjoin <message>"));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("ownquit")) {
                    if (!sender.hasPermission("joinquit.ownquit")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        sender.sendMessage(colorize("&b/joinquit ownquit <message>"));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("default")) {
                    if (!sender.hasPermission("joinquit.default")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        sender.sendMessage(colorize("&b/joinquit default <join or quit>"));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("loadconfig")) {
                    if (!sender.hasPermission("joinquit.loadconfig")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        // Replaces the in-memory config with the file's contents. Any change made
                        // by set without a following saveConfig is dropped here.
                        this.reloadConfig();
                        sender.sendMessage(colorize("&aSuccessfully reloaded the config"));
                    }
                    return true;
                } else {
                    sender.sendMessage(colorize("&cUnknown command"));
                }
                return true;
            } if (args.length == 2 && args[0].equalsIgnoreCase("default")) {
                if (args[0].equalsIgnoreCase("default")) {
                    if (!sender.hasPermission("joinquit.default")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        // Own messages are keyed by a player's name, so the console is refused.
                        if (!(sender instanceof Player)) {
                            sender.sendMessage(colorize("&4You must be a player to do that"));
                            return true;
                        }
                        if (args[1].equalsIgnoreCase("join")) {
                        	// The key this builds is the player's name followed by "join".
                        	Player p = (Player) sender;
                            // Setting the key to null removes it, so getString returns null and
                            // the handlers fall back to the shared messages. saveConfig writes the
                            // removal to the file.
                            this.getConfig().set(p.getName() + "join", null);
                            this.saveConfig();
                            p.sendMessage(colorize("&aYour join message has been setted to &6default"));
                        } else if (args[1].equalsIgnoreCase("quit")) {
                        	Player p = (Player) sender;
                            this.getConfig().set(p.getName() + "quit", null);
                            this.saveConfig();
                            p.sendMessage(colorize("&aYour quit message has been setted to &6default"));
                        } else {
                        	sender.sendMessage(colorize("&4Choose between &6join &4or &6quit &4only")); 
                        }
                    }  
                    return true;
                } else {
                    sender.sendMessage(colorize("&cUnknown command"));
                }
                return true;
            }
            // Reached with two or more arguments, since lengths zero and one and "default" with one
            // word have already returned.
            if (args.length != 0) {
                if (args[0].equalsIgnoreCase("join")) {
                    if (!sender.hasPermission("joinquit.join")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                        return true;
                    } else {
                        // Joins every word after the subcommand, each followed by a space. For
                        // example, {"join","&aWelcome","%player%"} becomes "&aWelcome %player% "
                        // with a trailing space. The text is stored raw, and colours and
                        // placeholders are resolved only when an event fires.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 1; i < args.length; i++) {
                            builder.append(args[i]).append(" ");
                        }
                        String message = builder.toString();
                        sender.sendMessage(colorize("&bNew join message &7: &r" + message));
                        // Read by onJoin for returning players who have no personal join key.
                        this.getConfig().set("Join Message", message);
                        this.saveConfig();
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("quit")) {
                    // Unlike the join branch, a refused sender falls through to the shared return
                    // true below instead of returning early.
                    if (!sender.hasPermission("joinquit.quit")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 1; i < args.length; i++) {
                            builder.append(args[i]).append(" ");
                        }
                        String message = builder.toString();
                        sender.sendMessage(colorize("&bNew Quit message &7: &r" + message));
                        this.getConfig().set("Quit Message", message);
                        this.saveConfig();
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("server")) {
                    if (!sender.hasPermission("joinquit.server")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 1; i < args.length; i++) {
                            builder.append(args[i]).append(" ");
                        }
                        String message = builder.toString();
                        sender.sendMessage(colorize("&bServer Name &7: &r" + message));
                        // Substituted for %server% in every broadcast; the trailing space from the
                        // builder is kept inside the stored name.
                        this.getConfig().set("Server Name", message);
                        this.saveConfig();
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("ownjoin")) {
                	// The console is refused before the cast.
                    if (!(sender instanceof Player)) {
                        sender.sendMessage(colorize("&4You must be a player to do that"));
                        return true;
                    }
                	Player p = (Player) sender;
                    if (!sender.hasPermission("joinquit.ownjoin")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 1; i < args.length; i++) {
                            builder.append(args[i]).append(" ");
                        }
                        String message = builder.toString();
                        sender.sendMessage(colorize("&bOwn join message &7: &r" + message));
                        // Per-player keys sit at the top level of the config. For a player named
                        // Steve the key is "Stevejoin", next to the shared message keys.
                        this.getConfig().set(p.getName() + "join", message);
                        this.saveConfig();
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("ownquit")) {
                    if (!(sender instanceof Player)) {
                        sender.sendMessage(colorize("&4You must be a player to do that"));
                        return true;
                    }
                	Player p = (Player) sender;
                    if (!sender.hasPermission("joinquit.ownquit")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 1; i < args.length; i++) {
                            builder.append(args[i]).append(" ");
                        }
                        String message = builder.toString();
                        sender.sendMessage(colorize("&bOwn quit message &7: &r" + message));
                        this.getConfig().set(p.getName() + "quit", message);
                        this.saveConfig();
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("firstjoin")) {
                    if (!sender.hasPermission("joinquit.firstjoin")) {
                        sender.sendMessage(colorize("&4You have no permission to do that"));
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 1; i < args.length; i++) {
                            builder.append(args[i]).append(" ");
                        }
                        String message = builder.toString();
                        sender.sendMessage(colorize("&bFirst join message &7: &r" + message));
                        // Read by onFirstJoin when the login broadcast uses the shared text.
                        this.getConfig().set("First join Message", message);
                        this.saveConfig();
                    }
                    return true;
                } else {
                    sender.sendMessage(colorize("&cUnknown command"));
                }
            }
            return true;
        } else {
            // Returning false for other command names lets Bukkit show the usage text declared for
            // the command.
            return false;
        }
    }

    /**
     * Turns '&'-prefixed codes into Minecraft colour codes; for example "&aHi" is shown as green
     * "Hi".
     */
    public String colorize(String chat) {
        return ChatColor.translateAlternateColorCodes('&', chat);
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
    	Player p = e.getPlayer();
        // Acts only for returning players. A first-time player is announced by onFirstJoin, and
        // the event keeps whatever join message the server already set.
        if (p.hasPlayedBefore()) {
            if (this.getConfig().getString(p.getName() + "join") == null) {
            	// Both the shared and a personal join message get %player% and %server% replaced.
            	e.setJoinMessage(colorize(this.getConfig().getString("Join Message").replace("%player%", p.getName()).replace("%server%", this.getConfig().getString("Server Name"))));
            } else {
                e.setJoinMessage(colorize(this.getConfig().getString(p.getName() + "join").replace("%player%", p.getName()).replace("%server%", this.getConfig().getString("Server Name"))));
            }
        }
    }
    
    @EventHandler
    public void onJoinTitle(PlayerJoinEvent e){
        Player p = e.getPlayer();
        String title =  this.getConfig().getString("Join.Title");
        String subtitle =  this.getConfig().getString("Join.Subtitle").replace("%player%", p.getName());
        p.sendTitle(colorize(title), colorize(subtitle));
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
    	Player p = e.getPlayer();
        // A personal quit key takes priority over the shared "Quit Message". Both paths replace
        // %player% and %server%, unlike the personal join path.
        if (this.getConfig().getString(p.getName() + "quit") == null) {
        	e.setQuitMessage(colorize(this.getConfig().getString("Quit Message").replace("%player%", p.getName()).replace("%server%", this.getConfig().getString("Server Name"))));
        } else {
            e.setQuitMessage(colorize(this.getConfig().getString(p.getName() + "quit").replace("%player%", p.getName()).replace("%server%", this.getConfig().getString("Server Name"))));
        }
    }
    
    @EventHandler
    public void onFirstJoin(PlayerLoginEvent e) {
    	Player p = e.getPlayer();
        // A refused login (banned, not whitelisted, server full) announces no one.
        if (e.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            return;
        }
        // The shared "First join Message" goes out to new players without a personal join key; a
        // new player who already has one gets it broadcast here instead. Returning players are
        // announced by onJoin.
        if (!p.hasPlayedBefore() && this.getConfig().getString(p.getName() + "join") == null) {
            Bukkit.broadcastMessage(colorize(this.getConfig().getString("First join Message").replace("%player%", e.getPlayer().getName()).replace("%server%", this.getConfig().getString("Server Name"))));
        } else if (!p.hasPlayedBefore()) {
            // As in onJoin, the personal join text gets %player% and %server% replaced before
            // broadcasting.
            Bukkit.broadcastMessage(colorize(this.getConfig().getString(p.getName() + "join").replace("%player%", p.getName()).replace("%server%", this.getConfig().getString("Server Name"))));
        }
    }
}
