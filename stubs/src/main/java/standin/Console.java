// The stand-in server's console, its start: it loads plugins/*.jar, enables them, then reads lines
// from standard input and plays the players by them. It prints every line that a player or the
// console receives as "[Name] text", echoes each input line as "> line", and reports what the
// stand-in itself did as "* ..." lines. Stand-in code, not part of Bukkit.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public final class Console {
    private static final String VERBS = "join NAME | quit NAME | op NAME | perm NAME NODE | chat NAME TEXT | console COMMAND LINE"
        + " | click NAME SLOT [left|right|shift|key] | put NAME SLOT MATERIAL [AMOUNT] | hold NAME MATERIAL"
        + " | act NAME move|break|place|drop|pickup|rightclick|leftclick|egg|snowball|pearl|fall | look NAME | recipes | stop";
    private final Server server;

    private Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<File> plugins = jars == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(jars));
        Collections.sort(plugins);
        run(new File("."), plugins, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts a server in dir with the plugins, plays the lines until stop or their end, stops it. */
    public static void run(File dir, List<File> plugins, BufferedReader in, PrintStream out) throws IOException {
        Server server = new Server(dir, out);
        for (File plugin : plugins) {
            server.loadPlugin(plugin);
        }
        server.enablePlugins();
        Console console = new Console(server);
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            out.println("> " + line);
            try {
                console.handle(line.trim());
            } catch (RuntimeException e) {
                out.println("* cannot do that: " + e);
            }
        }
        out.println("> stop");
        server.shutdown();
    }

    /** The same with the lines given, returning all that the console printed. */
    public static String run(File dir, List<File> plugins, String... lines) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PrintStream out = new PrintStream(bytes, true, "UTF-8")) {
            run(dir, plugins, new BufferedReader(new StringReader(String.join("\n", lines))), out);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private void handle(String line) {
        String[] words = line.split(" ", 3);
        if (words[0].isEmpty()) {
            return;
        }
        if (words[0].equals("recipes")) {
            for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext();) {
                server.print("* recipe: " + it.next());
            }
        } else if (words[0].equals("console")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring("console ".length()));
        } else if (words[0].equals("op")) {
            server.player(words[1]).setOp(true);
            server.print("* " + words[1] + " is an op");
        } else if (words[0].equals("perm")) {
            server.player(words[1]).addPermission(words[2]);
            server.print("* " + words[1] + " has " + words[2]);
        } else if (words[0].equals("join")) {
            if (server.getPlayer(words[1]) == null) {
                server.join(server.player(words[1]));
            }
        } else {
            Player player = server.getPlayer(words[1]);
            if (player == null) {
                server.print("* " + words[1] + " is not online");
            } else {
                handle(player, words[0], words.length > 2 ? words[2] : "");
            }
        }
    }

    private void handle(Player player, String verb, String rest) {
        String[] args = rest.split(" ");
        switch (verb) {
            case "quit":
                server.quit(player);
                break;
            case "chat":
                server.chat(player, rest);
                break;
            case "hold":
                player.getInventory().setItem(0, new ItemStack(Material.valueOf(args[0].toUpperCase())));
                break;
            case "click":
                ClickType type = args.length > 1 ? ClickType.valueOf(args[1].toUpperCase().replace("SHIFT", "SHIFT_LEFT").replace("KEY", "NUMBER_KEY")) : ClickType.LEFT;
                click(player, Integer.parseInt(args[0]), type, null);
                break;
            case "put":
                ItemStack item = new ItemStack(Material.valueOf(args[1].toUpperCase()), args.length > 2 ? Integer.parseInt(args[2]) : 1);
                click(player, Integer.parseInt(args[0]), ClickType.LEFT, item);
                break;
            case "act":
                act(player, args[0]);
                break;
            case "look":
                look(player);
                break;
            default:
                server.print("* verbs: " + VERBS);
        }
    }

    /**
     * A click on a slot of the open inventory, or past its end of the player's own, from the held
     * item on: if not cancelled, takes its item, or puts one there.
     */
    private void click(Player player, int slot, ClickType type, ItemStack put) {
        Inventory inventory = player.openedInventory();
        if (inventory == null) {
            server.print("* " + player.getName() + " has no inventory open");
            return;
        }
        Inventory clicked = slot < inventory.getSize() ? inventory : player.getInventory();
        int index = slot < inventory.getSize() ? slot : slot - inventory.getSize();
        ItemStack current = clicked.getItem(index);
        if (server.getPluginManager().callEvent(new InventoryClickEvent(player, inventory, clicked, index, type)).isCancelled()) {
            server.print("* " + player.getName() + "'s click on slot " + slot + " is cancelled");
        } else if (put != null) {
            clicked.setItem(index, put);
            server.print("* " + player.getName() + " puts " + put + " in slot " + slot);
        } else {
            clicked.setItem(index, null);
            server.print("* " + player.getName() + " takes " + (current == null ? "nothing" : current) + " from slot " + slot);
        }
    }

    private void act(Player player, String action) {
        Event event;
        String after = "";
        switch (action) {
            case "move":
                PlayerMoveEvent move = call(new PlayerMoveEvent(player, player.getLocation(), player.getLocation().add(1, 0, 0)));
                if (!move.isCancelled()) {
                    player.teleport(move.getTo());
                }
                event = move;
                after = ", at " + player.getLocation();
                break;
            case "break":
                event = call(new BlockBreakEvent(player));
                break;
            case "place":
                event = call(new BlockPlaceEvent(player));
                break;
            case "drop":
                event = call(new PlayerDropItemEvent(player));
                break;
            case "pickup":
                event = call(new PlayerPickupItemEvent(player));
                break;
            case "rightclick":
                event = call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
                break;
            case "leftclick":
                event = call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
                break;
            case "egg":
                event = launch(player, Egg.class);
                after = call(new PlayerEggThrowEvent(player)).isHatching() ? ", the egg may hatch" : ", the egg does not hatch";
                break;
            case "snowball":
                event = launch(player, Snowball.class);
                break;
            case "pearl":
                event = launch(player, EnderPearl.class);
                break;
            case "fall":
                EntityDamageEvent damage = call(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL, 4));
                if (!damage.isCancelled()) {
                    player.setHealth(Math.max(0, player.getHealth() - damage.getDamage()));
                }
                event = damage;
                after = ", health " + player.getHealth();
                break;
            default:
                server.print("* verbs: " + VERBS);
                return;
        }
        server.print("* " + player.getName() + " " + action + ": " + (event.isCancelled() ? "cancelled" : "passed") + after);
    }

    private Event launch(Player shooter, Class<? extends Projectile> type) {
        Projectile projectile = (Projectile) Proxy.newProxyInstance(Console.class.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> method.getName().equals("getShooter") ? shooter : null);
        return call(new ProjectileLaunchEvent(projectile));
    }

    private <T extends Event> T call(T event) {
        return server.getPluginManager().callEvent(event);
    }

    private void look(Player player) {
        Inventory inventory = player.openedInventory();
        if (inventory == null) {
            server.print("* " + player.getName() + " has no inventory open");
        } else {
            server.print("* " + player.getName() + " sees " + inventory.getName());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                if (inventory.getItem(slot) != null) {
                    server.print("*   slot " + slot + ": " + inventory.getItem(slot));
                }
            }
        }
        server.print("* " + player.getName() + ": " + player.getGameMode() + ", health " + player.getHealth() + ", at " + player.getLocation());
    }
}
