// Stand-in for a Bukkit world: its blocks (AIR where none is set), time, living entities, lightning
// strikes, explosions and dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class World {

	private final Map<Location, Material> blocks = new HashMap<Location, Material>();
	private final List<LivingEntity> livingEntities = new ArrayList<LivingEntity>();
	private final List<Location> lightningStrikes = new ArrayList<Location>();
	private final List<ItemStack> droppedItems = new ArrayList<ItemStack>();
	private long time;

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	/**
	 * Block types by block location.
	 */
	public Map<Location, Material> getBlocks() {
		return blocks;
	}

	public List<LivingEntity> getLivingEntities() {
		return livingEntities;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void strikeLightningEffect(Location location) {
		lightningStrikes.add(location);
	}

	public List<Location> getLightningStrikes() {
		return lightningStrikes;
	}

	/**
	 * Lists the non-air blocks within power blocks, lets the listeners change that list, then breaks
	 * those still on it.
	 */
	public void createExplosion(Location location, float power) {
		List<Block> inReach = new ArrayList<Block>();
		for (Map.Entry<Location, Material> block : blocks.entrySet()) {
			if (block.getValue() != Material.AIR && block.getKey().distance(location) <= power) {
				inReach.add(block.getKey().getBlock());
			}
		}
		EntityExplodeEvent event = new EntityExplodeEvent(location, inReach);
		Bukkit.getServer().getPluginManager().callEvent(event);
		for (Block block : event.blockList()) {
			block.setType(Material.AIR);
		}
	}

	public void dropItem(Location location, ItemStack item) {
		droppedItems.add(item);
	}

	public List<ItemStack> getDroppedItems() {
		return droppedItems;
	}
}
