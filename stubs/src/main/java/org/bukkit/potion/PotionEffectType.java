// Stand-in for Bukkit's PotionEffectType: the effects the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, FAST_DIGGING, JUMP, WATER_BREATHING, FIRE_RESISTANCE, NIGHT_VISION
}
