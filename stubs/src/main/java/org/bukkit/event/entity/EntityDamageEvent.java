// Stand-in for Bukkit's EntityDamageEvent: an entity hurt by a cause; cancellable.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's class, it does not implement Cancellable, and DamageCause holds only five of
 * Bukkit's causes.
 */
public class EntityDamageEvent extends Event {

	public enum DamageCause {
		ENTITY_ATTACK, PROJECTILE, FALL, FIRE, FIRE_TICK
	}

	private final Entity entity;
	private final DamageCause cause;
	private double damage;
	private boolean cancelled;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
