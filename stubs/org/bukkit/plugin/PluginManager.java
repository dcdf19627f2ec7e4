// Stand-in for the Bukkit API, written from this plug-in's calls: the plug-ins and their event
// handlers. An event reaches every handler whose parameter it is an instance of, in priority order;
// a handler that throws is printed and the others still run.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	private static class Handler {
		final Listener listener;
		final Method method;
		final EventHandler annotation;

		Handler(Listener listener, Method method, EventHandler annotation) {
			this.listener = listener;
			this.method = method;
			this.annotation = annotation;
		}
	}

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
	}

	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * Takes the listener's public @EventHandler methods. As on a server, an event class that declares
	 * getHandlerList must answer it statically, or the listener does not register.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		List<Handler> found = new ArrayList<Handler>();
		// Only public methods are found; Bukkit also takes the listener class's own non-public
		// ones.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			Class<?>[] types = method.getParameterTypes();
			if (annotation == null || types.length != 1 || !Event.class.isAssignableFrom(types[0])) {
				continue;
			}
			try {
				types[0].getMethod("getHandlerList").invoke(null);
			} catch (NoSuchMethodException e) {
				// the stand-in's own events keep no handler list
			} catch (Exception e) {
				throw new IllegalArgumentException("Unable to find handler list for event " + types[0].getName(), e);
			}
			method.setAccessible(true);
			found.add(new Handler(listener, method, annotation));
		}
		handlers.addAll(found);
		handlers.sort(new Comparator<Handler>() {
			public int compare(Handler a, Handler b) {
				return a.annotation.priority().compareTo(b.annotation.priority());
			}
		});
	}

	public void unregisterEvents(Listener listener) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.listener == listener) {
				handlers.remove(handler);
			}
		}
	}

	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			// ignoreCancelled is not checked; Bukkit skips such handlers for a cancelled event.
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException e) {
					System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener.getClass().getName());
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
