// Stand-in for Bukkit 1.12's Server, and a plain server behind it: it loads plugins, keeps their
// commands, the players and the recipes, and prints what the console receives. It is no Minecraft
// server: there is no world, physics or network, and players are played from the console.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Bukkit's Server is an interface that the server software implements; here it is a concrete
 * class. Its methods player, join, quit and chat have no counterpart in Bukkit's Server.
 */
public class Server {
    private final File container;
    private final PrintStream out;
    private final ConsoleCommandSender console;
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, Player> online = new LinkedHashMap<String, Player>();
    private final List<Recipe> recipes = new ArrayList<Recipe>();

    /** A server whose plugins keep their data under container/plugins, printing to out. */
    public Server(File container, PrintStream out) {
        this.container = container;
        this.out = out;
        this.console = new ConsoleCommandSender(this);
        Bukkit.setServer(this);
        Enchantment.stopAcceptingRegistrations();
    }

    /** Prints one line of the console, colour codes stripped. */
    public void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    public PrintStream getOut() {
        return out;
    }

    public File getWorldContainer() {
        return container;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is ignored here, whereas a Bukkit inventory keeps the owner and
        // returns it from getHolder.
        return new Inventory(size, title);
    }

    /** Like getPlayerExact: the stand-in matches no name by its start. */
    public Player getPlayer(String name) {
        return getPlayerExact(name);
    }

    public Player getPlayerExact(String name) {
        return online.get(name.toLowerCase());
    }

    public int broadcastMessage(String message) {
        for (Player player : online.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return online.size();
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Loads a plugin jar (or classes folder) and its plugin.yml commands, aliases included. */
    @SuppressWarnings("unchecked")
    public void loadPlugin(File file) {
        try {
            JavaPlugin plugin = JavaPluginLoader.loadPlugin(this, file);
            for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
                Map<String, Object> values = entry.getValue() == null ? Collections.<String, Object>emptyMap() : entry.getValue();
                Object aliases = values.get("aliases");
                List<String> aliasList = aliases instanceof List ? (List<String>) aliases
                    : aliases == null ? Collections.<String>emptyList() : Collections.singletonList(aliases.toString());
                Object usage = values.get("usage");
                PluginCommand command = new PluginCommand(entry.getKey(), usage == null ? "" : usage.toString(), plugin);
                commands.put(entry.getKey().toLowerCase(), command);
                for (String alias : aliasList) {
                    commands.put(alias.toLowerCase(), command);
                }
            }
            plugins.add(plugin);
        } catch (Exception e) {
            print("Could not load " + file);
            e.printStackTrace(out);
        }
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            try {
                plugin.onEnable();
            } catch (Throwable e) {
                print("Error occurred while enabling " + plugin.getName());
                e.printStackTrace(out);
            }
        }
    }

    /** Disables the plugins, the last loaded first. */
    public void shutdown() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            try {
                plugins.get(i).onDisable();
            } catch (Throwable e) {
                print("Error occurred while disabling " + plugins.get(i).getName());
                e.printStackTrace(out);
            }
        }
    }

    /** The player of that name, online or not; made on first use. */
    public Player player(String name) {
        Player player = players.get(name.toLowerCase());
        if (player == null) {
            player = new Player(this, name);
            players.put(name.toLowerCase(), player);
        }
        return player;
    }

    /** Login, then join, whose message is broadcast. */
    public void join(Player player) {
        pluginManager.callEvent(new PlayerLoginEvent(player));
        online.put(player.getName().toLowerCase(), player);
        PlayerJoinEvent join = pluginManager.callEvent(new PlayerJoinEvent(player, ChatColor.translateAlternateColorCodes('&', "&e" + player.getName() + " joined the game")));
        if (join.getJoinMessage() != null) {
            broadcastMessage(join.getJoinMessage());
        }
        player.setPlayedBefore();
    }

    public void quit(Player player) {
        PlayerQuitEvent quit = pluginManager.callEvent(new PlayerQuitEvent(player, ChatColor.translateAlternateColorCodes('&', "&e" + player.getName() + " left the game")));
        online.remove(player.getName().toLowerCase());
        player.closeInventory();
        if (quit.getQuitMessage() != null) {
            broadcastMessage(quit.getQuitMessage());
        }
    }

    /** What a player types in the chat box: a command when it starts with /, else a chat line. */
    public void chat(Player player, String text) {
        if (text.startsWith("/")) {
            if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
                dispatchCommand(player, text.substring(1));
            }
        } else if (!pluginManager.callEvent(new AsyncPlayerChatEvent(player)).isCancelled()) {
            broadcastMessage("<" + player.getName() + "> " + text);
        }
    }

    /** Runs a command line; when the command returns false its usage, if it has one, is shown. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        try {
            if (!command.execute(sender, words[0], args) && !command.getUsage().isEmpty()) {
                for (String line : command.getUsage().replace("<command>", words[0]).split("\n")) {
                    sender.sendMessage(line);
                }
            }
        } catch (Throwable e) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAn internal error occurred while attempting to perform this command"));
            e.printStackTrace(out);
        }
        return true;
    }
}
