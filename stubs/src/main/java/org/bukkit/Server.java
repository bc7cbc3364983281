// Stand-in for the Bukkit server: its worlds, online players, plugin manager and scheduler, moved on
// by tick().
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final List<World> worlds = new ArrayList<World>();
	private final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server() {
		Bukkit.server = this;
	}

	public World createWorld() {
		World world = new World();
		worlds.add(world);
		return world;
	}

	public Player join(String name, Location location) {
		Player player = new Player(name, location);
		players.add(player);
		return player;
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Runs the tasks that are due and counts every living entity's potion effects down by one tick,
	 * dropping those that run out.
	 */
	public void tick() {
		scheduler.tick();
		for (World world : worlds) {
			for (LivingEntity entity : world.getLivingEntities()) {
				for (PotionEffect effect : entity.getActivePotionEffects()) {
					entity.removePotionEffect(effect.getType());
					if (effect.getDuration() > 1) {
						entity.addPotionEffect(new PotionEffect(effect.getType(), effect.getDuration() - 1, effect.getAmplifier()));
					}
				}
			}
		}
	}
}
