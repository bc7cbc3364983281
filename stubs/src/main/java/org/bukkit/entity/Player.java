// Stand-in for Bukkit's Player: name, armour, permissions (an op has them all), the messages it was
// sent, the players it can't see and the block changes it was shown.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private final Set<Player> hiddenPlayers = new HashSet<Player>();
	private final Map<Location, Material> shownBlocks = new HashMap<Location, Material>();
	private boolean op;
	private boolean sneaking;
	private int foodLevel = 20;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		// An op passes every check here, unlike Bukkit, where an op still lacks permissions set to
		// false or whose default is false.
		return op || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void hidePlayer(Player player) {
		hiddenPlayers.add(player);
	}

	public void showPlayer(Player player) {
		hiddenPlayers.remove(player);
	}

	public boolean canSee(Player player) {
		return !hiddenPlayers.contains(player);
	}

	/**
	 * Changes what this player is shown at that block, not the world.
	 */
	public void sendBlockChange(Location location, Material type, byte data) {
		// The data byte is ignored here, while Bukkit sends it to the client with the type.
		shownBlocks.put(location, type);
	}

	public Material getShownBlock(Location location) {
		Material shown = shownBlocks.get(location);
		return shown == null ? location.getBlock().getType() : shown;
	}
}
