// Stand-in for DisguiseCraft's API: keeps each player's disguise and counts entity ids up.
package pgDev.bukkit.DisguiseCraft.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import pgDev.bukkit.DisguiseCraft.disguise.Disguise;

public class DisguiseCraftAPI {

	private final Map<Player, Disguise> disguises = new HashMap<Player, Disguise>();
	private int lastEntityID;

	public int newEntityID() {
		return ++lastEntityID;
	}

	public boolean isDisguised(Player player) {
		return disguises.containsKey(player);
	}

	public Disguise getDisguise(Player player) {
		return disguises.get(player);
	}

	/**
	 * Leaves a disguise that is already on the player.
	 */
	public void disguisePlayer(Player player, Disguise disguise) {
		disguises.putIfAbsent(player, disguise);
	}

	public void changePlayerDisguise(Player player, Disguise disguise) {
		disguises.put(player, disguise);
	}

	public void undisguisePlayer(Player player) {
		disguises.remove(player);
	}
}
