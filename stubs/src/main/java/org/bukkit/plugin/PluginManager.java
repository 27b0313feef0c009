// Stand-in for Bukkit 1.12's PluginManager: registerEvents finds the @EventHandler methods, and
// callEvent runs each one whose event type fits, in the order registered. A handler's exception
// is printed and the next handler still runs.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Server server;
    private final List<Registration> registrations = new ArrayList<Registration>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        Method[] methods = listener.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(EventHandler.class) && params.length == 1 && Event.class.isAssignableFrom(params[0])) {
                registrations.add(new Registration(listener, method, plugin));
            }
        }
    }

    public <T extends Event> T callEvent(T event) {
        for (Registration registration : new ArrayList<Registration>(registrations)) {
            if (registration.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    registration.method.invoke(registration.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    server.print("Could not pass event " + event.getClass().getSimpleName() + " to " + registration.plugin.getName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(server.getOut());
                }
            }
        }
        return event;
    }

    private static final class Registration {
        final Listener listener;
        final Method method;
        final Plugin plugin;

        Registration(Listener listener, Method method, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
        }
    }
}
