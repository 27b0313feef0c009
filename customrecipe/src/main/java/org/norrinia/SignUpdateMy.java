package org.norrinia;

import org.bukkit.event.Listener;

/**
 * Registered by onEnable; nothing names an event for it, so it has no handler yet.
 */
public class SignUpdateMy implements Listener
{
}
