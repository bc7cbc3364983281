// Stand-in for Bukkit's PotionEffect: a type, a length in ticks and an amplifier.
package org.bukkit.potion;

import org.bukkit.entity.LivingEntity;

public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	/**
	 * Adds nothing and answers false while the entity has an effect of this type.
	 */
	public boolean apply(LivingEntity entity) {
		return entity.addPotionEffect(this);
	}
}
