// Example: does the server's part for one plug-in jar in the stand-in server. A player who holds all
// permissions wears four gold pieces named "Moon ...", closes the inventory, waits a tick, moves and
// falls; what the player got is printed.
package example;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

/**
 * Loads and enables the jar named by args[0], fits gold armour in boots-to-helmet slot order named
 * like "Moon boots", fires close, tick, move and fall in turn, then prints messages, effects and
 * fall cancellation before disabling.
 */
public class RunPlugin {

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		PluginManager manager = server.getPluginManager();
		JavaPlugin plugin = manager.loadPlugin(new File(args[0]));
		manager.enablePlugin(plugin);

		Player player = server.join("Steve", new Location(server.createWorld(), 0, 64, 0));
		player.setOp(true);
		Material[] gold = { Material.GOLD_BOOTS, Material.GOLD_LEGGINGS, Material.GOLD_CHESTPLATE, Material.GOLD_HELMET };
		ItemStack[] armor = new ItemStack[4];
		for (int i = 0; i < 4; i++) {
			armor[i] = new ItemStack(gold[i]);
			ItemMeta meta = armor[i].getItemMeta();
			meta.setDisplayName("Moon " + gold[i].name().substring(5).toLowerCase());
			armor[i].setItemMeta(meta);
		}
		player.getInventory().setArmorContents(armor);

		manager.callEvent(new InventoryCloseEvent(player));
		server.tick();
		manager.callEvent(new PlayerMoveEvent(player, player.getLocation(), player.getLocation()));
		EntityDamageEvent fall = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL, 5);
		manager.callEvent(fall);

		System.out.println("Messages: " + player.getMessages());
		for (PotionEffect effect : player.getActivePotionEffects()) {
			System.out.println("Effect: " + effect.getType() + ", amplifier " + effect.getAmplifier() + ", " + effect.getDuration() + " ticks");
		}
		System.out.println("Fall damage cancelled: " + fall.isCancelled());
		manager.disablePlugin(plugin);
	}
}
