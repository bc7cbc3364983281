/*
 * Checks the moon-suit behaviour of the plug-in only through events, on a fresh server for each
 * test. Each test loads and enables the plug-in from target/classes, joins Steve at 0, 64, 0 and
 * redirects System.out so console lines can be checked. wear() fills the armour slots and fires
 * InventoryCloseEvent, move() fires a PlayerMoveEvent that goes nowhere, and fallIsCancelled()
 * fires a five-point fall. A test calls server.tick() between events where potion effects must
 * count down a tick, for example to drop a jump effect left with no duration.
 */
package com.sollenia.armorabilities;

import static org.bukkit.Material.*;
import static org.bukkit.potion.PotionEffectType.JUMP;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.junit.*;

/**
 * Part 001 as the stand-in server loads it from the compiled classes.
 */
public class MoonSuitTest {

	private static final File CLASSES = new File("target/classes");
	private static final File DATA = new File("target/ArmorAbilities");
	private static final String FULL_SUIT = "You are wearing a full Moon Suit!";

	/**
	 * Kept so stop() can put the real console back after start() has redirected it.
	 */
	private final PrintStream console = System.out;
	/**
	 * Collects everything printed during a test, so the first test can look for the plug-in's
	 * enable and disable lines.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;
	private PluginManager manager;
	private JavaPlugin plugin;
	private Player player;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(printed, true));
		server = new Server();
		manager = server.getPluginManager();
		// The plug-in is enabled before any player joins, and enabling is what writes the bundled
		// config into target/ArmorAbilities when no config is there yet.
		plugin = manager.loadPlugin(CLASSES);
		manager.enablePlugin(plugin);
		player = server.join("Steve", new Location(server.createWorld(), 0, 64, 0));
	}

	@After
	public void stop() {
		System.setOut(console);
		// The file goes first because File.delete() fails on a folder that still holds a file, and
		// the next enable must find no config so that it writes the bundled one again.
		new File(DATA, "config.yml").delete();
		DATA.delete();
	}

	/**
	 * Puts on the pieces, boots first, and closes the inventory.
	 */
	private void wear(Material... pieces) {
		// Slots past pieces.length stay null, so wear() with three pieces leaves the helmet slot
		// empty, boots being slot 0.
		ItemStack[] armor = new ItemStack[4];
		for (int i = 0; i < pieces.length; i++) {
			armor[i] = new ItemStack(pieces[i]);
		}
		player.getInventory().setArmorContents(armor);
		// The close event is the only signal the plug-in gets that the armour changed; setting the
		// slots alone triggers nothing.
		manager.callEvent(new InventoryCloseEvent(player));
	}

	private boolean fallIsCancelled() {
		EntityDamageEvent fall = new EntityDamageEvent(player, DamageCause.FALL, 5);
		manager.callEvent(fall);
		return fall.isCancelled();
	}

	private void move() {
		// From and to are the same place, so only the fact of moving reaches the listener.
		manager.callEvent(new PlayerMoveEvent(player, player.getLocation(), player.getLocation()));
	}

	@Test
	public void enableWritesTheBundledConfigAndReadsIt() throws Exception {
		// The written config must match the bundled one line for line, and the values read from it
		// give jump material "GOLD" and two jump levels per piece.
		assertEquals(Files.readAllLines(new File(CLASSES, "config.yml").toPath()), Files.readAllLines(new File(DATA, "config.yml").toPath()));
		assertEquals("GOLD", ArmorAbilities.jump);
		assertEquals(2, ArmorAbilities.jumpNum);
		// Disabled here rather than left to stop(), so the disabled line is printed before the
		// output is checked.
		manager.disablePlugin(plugin);
		assertTrue(printed.toString().contains("ArmorAbilities is now enabled"));
		assertTrue(printed.toString().contains("ArmorAbilities is now disabled"));
	}

	@Test
	public void anEditedConfigStaysAndItsMaterialMatchesInAnyCase() throws Exception {
		// Replaces the config that @Before's enable wrote, then a second start() enables again on
		// a new server; the file must survive untouched, and the lower-case "iron" must still
		// match IRON pieces.
		Files.write(new File(DATA, "config.yml").toPath(), Arrays.asList("moonArmor: iron", "moonJumpPerPiece: 3"));
		start();
		assertEquals(Arrays.asList("moonArmor: iron", "moonJumpPerPiece: 3"), Files.readAllLines(new File(DATA, "config.yml").toPath()));
		assertEquals(3, ArmorAbilities.jumpNum);
		wear(IRON_BOOTS, IRON_LEGGINGS, IRON_CHESTPLATE, IRON_HELMET);
		assertEquals(Collections.singletonList(FULL_SUIT), player.getMessages());
	}

	@Test
	public void inventoryCloseClearsJumpAndHailsOnlyAFullSuit() {
		// A long, strong jump effect is given first, so the test shows the close event clearing
		// it.
		player.addPotionEffect(new PotionEffect(JUMP, 20000, 8));
		wear(GOLD_BOOTS, GOLD_LEGGINGS, GOLD_CHESTPLATE, GOLD_HELMET);
		// The effect is still there, but with duration 0, so the close replaces the jump rather
		// than removing it.
		assertEquals(0, player.getPotionEffect(JUMP).getDuration());
		assertEquals(Collections.singletonList(FULL_SUIT), player.getMessages());
		// One iron piece breaks the gold suit, so no second message is sent and the count stays at
		// one.
		wear(GOLD_BOOTS, GOLD_LEGGINGS, IRON_CHESTPLATE, GOLD_HELMET);
		assertEquals(1, player.getMessages().size());
	}

	@Test
	public void moveGivesJumpByPiecesOnceTheClearingEffectHasRunOut() {
		player.addPermission("armorabilities.moonjump");
		wear(GOLD_BOOTS, GOLD_LEGGINGS, GOLD_CHESTPLATE);
		// A second close counts the pieces anew instead of adding to the first count.
		manager.callEvent(new InventoryCloseEvent(player));
		// The first move still finds the zero-length jump left by the close and grants nothing.
		move();
		assertEquals(0, player.getPotionEffect(JUMP).getDuration());
		// The tick drops the effect, because an effect at duration 0 is not put back.
		server.tick();
		move();
		// With the bundled two levels per piece, three pieces give amplifier 3 * 2 = 6, not 12,
		// since the second close did not add to the count.
		assertEquals(3 * ArmorAbilities.jumpNum, player.getPotionEffect(JUMP).getAmplifier());
	}

	@Test
	public void moveGivesNoJumpWithoutPermission() {
		wear(GOLD_BOOTS, GOLD_LEGGINGS, GOLD_CHESTPLATE, GOLD_HELMET);
		server.tick();
		move();
		assertNull(player.getPotionEffect(JUMP));
	}

	@Test
	public void fallDamageIsCancelledForAFullSuitWithPermission() {
		wear(GOLD_BOOTS, GOLD_LEGGINGS, GOLD_CHESTPLATE, GOLD_HELMET);
		// A full suit alone is not enough; the nofall permission is needed too.
		assertFalse(fallIsCancelled());
		player.addPermission("armorabilities.nofall");
		assertTrue(fallIsCancelled());
		// Only FALL damage is cancelled, so fire damage to the same wearer still goes through.
		EntityDamageEvent fire = new EntityDamageEvent(player, DamageCause.FIRE, 5);
		manager.callEvent(fire);
		assertFalse(fire.isCancelled());
		// Three pieces are no longer a full suit, so the fall goes through even with the
		// permission.
		wear(GOLD_BOOTS, GOLD_LEGGINGS, GOLD_CHESTPLATE);
		assertFalse(fallIsCancelled());
	}

	@Test
	public void anotherPlayerGetsNoJumpOrFallSafetyFromTheSuit() {
		// Alex stands at Steve's location and holds both permissions but wears nothing, so the
		// suit's effects must stay with the player who wears it.
		Player other = server.join("Alex", player.getLocation());
		other.addPermission("armorabilities.moonjump");
		other.addPermission("armorabilities.nofall");
		wear(GOLD_BOOTS, GOLD_LEGGINGS, GOLD_CHESTPLATE, GOLD_HELMET);
		server.tick();
		manager.callEvent(new PlayerMoveEvent(other, other.getLocation(), other.getLocation()));
		assertNull(other.getPotionEffect(JUMP));
		EntityDamageEvent fall = new EntityDamageEvent(other, DamageCause.FALL, 5);
		manager.callEvent(fall);
		assertFalse(fall.isCancelled());
	}

	@Test
	public void inventoryOpenClearsJump() {
		player.addPotionEffect(new PotionEffect(JUMP, 20000, 8));
		// An open event alone, with no armour worn, must clear the jump.
		manager.callEvent(new InventoryOpenEvent(player));
		// The check comes after a tick, which drops any effect left with no duration, as the close
		// event does above.
		server.tick();
		assertNull(player.getPotionEffect(JUMP));
	}
}
