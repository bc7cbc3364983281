// Stand-in for DisguiseCraft's Disguise: the entity id and type a player is shown as.
package pgDev.bukkit.DisguiseCraft.disguise;

public class Disguise {

	public final int entityID;
	public final DisguiseType type;

	public Disguise(int entityID, DisguiseType type) {
		this.entityID = entityID;
		this.type = type;
	}
}
