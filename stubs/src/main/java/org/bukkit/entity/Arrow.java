// Stand-in for Bukkit's Arrow: an entity with the one who shot it.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {

	private final LivingEntity shooter;

	public Arrow(Location location, LivingEntity shooter) {
		super(location);
		this.shooter = shooter;
	}

	public LivingEntity getShooter() {
		return shooter;
	}
}
