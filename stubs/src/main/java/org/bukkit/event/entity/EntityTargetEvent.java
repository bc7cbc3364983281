// Stand-in for Bukkit's EntityTargetEvent: an entity taking another as its target; cancellable.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityTargetEvent extends Event {

	private final Entity entity;
	/**
	 * Fixed here, while Bukkit's event lets a handler change it with setTarget.
	 */
	private final Entity target;
	private boolean cancelled;

	public EntityTargetEvent(Entity entity, Entity target) {
		this.entity = entity;
		this.target = target;
	}

	public Entity getEntity() {
		return entity;
	}

	public Entity getTarget() {
		return target;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
