// Stand-in for Bukkit's scheduler: runs each delayed task on the server tick that it is due.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final Map<Runnable, Long> dueTicks = new LinkedHashMap<Runnable, Long>();
	private long currentTick;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		dueTicks.put(task, currentTick + delay);
	}

	public void tick() {
		currentTick++;
		for (Map.Entry<Runnable, Long> task : new LinkedHashMap<Runnable, Long>(dueTicks).entrySet()) {
			if (task.getValue() <= currentTick) {
				dueTicks.remove(task.getKey());
				task.getKey().run();
			}
		}
	}
}
