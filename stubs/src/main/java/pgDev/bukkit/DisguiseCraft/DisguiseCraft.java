// Stand-in for the DisguiseCraft plug-in: a plug-in that hands out its API.
package pgDev.bukkit.DisguiseCraft;

import org.bukkit.plugin.java.JavaPlugin;

import pgDev.bukkit.DisguiseCraft.api.DisguiseCraftAPI;

public class DisguiseCraft extends JavaPlugin {

	private static final DisguiseCraftAPI API = new DisguiseCraftAPI();

	public static DisguiseCraftAPI getAPI() {
		return API;
	}
}
