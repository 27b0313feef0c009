/*
 * Cancels fall damage for players who hold the nofall.damage permission, but only while the
 * config's NoFall key is true. On enable the plugin registers itself as the listener and writes
 * the default config, and onFall checks entity type, damage cause, permission and config in turn.
 */
package org.norrinia;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NoFall extends JavaPlugin implements Listener {

        @Override
        public void onEnable() {
                getLogger().info("NoFall v" + getDescription().getVersion() + " has been enabled");
                PluginManager pm = Bukkit.getServer().getPluginManager();
                // The same instance is passed as both listener and owning plugin, which is how
                // onFall receives damage events.
                pm.registerEvents(this, this);
                saveDefaultConfig();
        }

        @Override
        public void onDisable() {
                getLogger().info("NoFall v" + getDescription().getVersion() + " has been disabled");
        }

        @EventHandler
        public void onFall(EntityDamageEvent e) {
                // Damage to any non-player entity is left untouched.
                if (!(e.getEntity() instanceof Player))
                        return;
                Player player = (Player) e.getEntity();
                if (e.getCause().equals(EntityDamageEvent.DamageCause.FALL) && player.hasPermission("nofall.damage")) {
                	// The flag is read on every fall event, so a reloaded config value applies
                	// without registering the listener again.
                	if (getConfig().getBoolean("NoFall")==true) {
                    e.setCancelled(true);	
                	}
                }
        }
}
