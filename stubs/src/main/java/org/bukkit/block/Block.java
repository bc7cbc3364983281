// Stand-in for Bukkit's Block: one place in a world, whose type the world keeps.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		Material type = world.getBlocks().get(getLocation());
		return type == null ? Material.AIR : type;
	}

	public int getTypeId() {
		return getType().getId();
	}

	/**
	 * Stores the type alone in this stub, unlike Bukkit, which also applies block physics.
	 */
	public void setType(Material type) {
		world.getBlocks().put(getLocation(), type);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
	}
}
