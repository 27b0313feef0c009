// Stand-in for Bukkit 1.12's Event. For brevity the cancelled flag lives here; only the events that
// implement Cancellable are cancelled by the plugins.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
