// Stand-in for DisguiseCraft's DisguiseType: the mobs a player can be disguised as here.
package pgDev.bukkit.DisguiseCraft.disguise;

public enum DisguiseType {
	Creeper, Spider
}
