// Stand-in for Bukkit 1.12's Player: a console-played player with permissions, a place, health, a
// game mode, an inventory and the inventory it has open. What it is told is printed as
// "[Name] text"; sounds and titles as "* Name ..." lines.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public class Player implements HumanEntity, CommandSender, ProjectileSource {
    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<String>();
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private boolean playedBefore;
    private Location location = new Location(0, 64, 0);
    private double health = 20;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Inventory opened;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /** Stand-in for a permission attachment: grants one node. */
    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public void setPlayedBefore() {
        playedBefore = true;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public double getMaxHealth() {
        return 20;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The held item is the first slot of the inventory; an empty hand holds AIR. */
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    /** Opens the inventory unless an InventoryOpenEvent handler cancels it. */
    public void openInventory(Inventory inventory) {
        if (!server.getPluginManager().callEvent(new InventoryOpenEvent(this, inventory)).isCancelled()) {
            opened = inventory;
        }
    }

    public void closeInventory() {
        opened = null;
    }

    /** The inventory this player has open, or null. */
    public Inventory openedInventory() {
        return opened;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("* " + name + " hears " + sound);
    }

    public void sendTitle(String title, String subtitle) {
        server.print("* " + name + " sees the title " + title + " / " + subtitle);
    }
}
