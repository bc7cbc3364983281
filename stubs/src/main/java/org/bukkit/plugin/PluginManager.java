// Stand-in for Bukkit's plugin manager: loads plug-ins from a jar or a folder of classes, enables and
// disables them, and hands events to the @EventHandler methods that they register.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private static final Logger LOG = Logger.getLogger("Minecraft");

	private final Server server;
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final List<Method> handlers = new ArrayList<Method>();
	private final List<Listener> handlerOwners = new ArrayList<Listener>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Reads plugin.yml from the jar or folder itself, creates its main class through a class loader
	 * of its own, and gives it the data folder beside the jar that is named after the plug-in.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(server, description, new File(file.getAbsoluteFile().getParentFile(), description.getName()), loader);
		plugins.put(description.getName(), plugin);
		return plugin;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
	}

	/**
	 * Registers each @EventHandler method that takes one Event; any other is logged and skipped.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.getAnnotation(EventHandler.class) == null) {
				continue;
			}
			Class<?>[] parameters = method.getParameterTypes();
			if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
				LOG.severe(plugin.getDescription().getName() + " registered an invalid event handler: " + method);
				continue;
			}
			handlers.add(method);
			handlerOwners.add(listener);
		}
	}

	public void callEvent(Event event) {
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i).getParameterTypes()[0].isInstance(event)) {
				try {
					handlers.get(i).invoke(handlerOwners.get(i), event);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
