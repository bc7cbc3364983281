/*
 * Checks the other armour abilities, each chosen by armour pieces whose display name contains the
 * ability, such as "Creeper armour". Each test gets a new server and world with the plug-in
 * enabled, and one test also loads a DisguiseCraft plug-in from a folder written on the fly.
 * Players are made by wearer(), which joins them at 0, 64, 0, grants permissions and then dresses
 * them, so the permissions are already in place when the close event grants effects. Behaviour is
 * then driven by sneak, move, click, target, damage, death and attack events, with expected
 * numbers computed from the plug-in's static settings.
 */
package com.sollenia.armorabilities;

import static org.bukkit.Material.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event.Result;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffectType;
import org.junit.*;

import pgDev.bukkit.DisguiseCraft.DisguiseCraft;
import pgDev.bukkit.DisguiseCraft.disguise.DisguiseType;

/**
 * Part 002 as the stand-in server loads it from the compiled classes, on part 001's ArmorAbilities.
 */
public class AbilitiesTest {

	private static final File DATA = new File("target/ArmorAbilities");

	private Server server;
	private PluginManager manager;
	private World world;

	@Before
	public void start() throws Exception {
		// @Before starts without DisguiseCraft; the one test that needs it calls start(true),
		// which replaces this server with a new one.
		start(false);
	}

	private void start(boolean withDisguiseCraft) throws Exception {
		// The hook is static and outlives the server of an earlier test.
		ArmorAbilities.dcAPI = null;
		server = new Server();
		manager = server.getPluginManager();
		world = server.createWorld();
		if (withDisguiseCraft) {
			// A folder holding only a plugin.yml whose main class names DisguiseCraft lets the
			// plugin manager load it like any other plug-in.
			File folder = new File("target/disguisecraft");
			folder.mkdirs();
			Files.write(new File(folder, "plugin.yml").toPath(), Arrays.asList("name: DisguiseCraft", "main: pgDev.bukkit.DisguiseCraft.DisguiseCraft", "version: 1"));
			// DisguiseCraft is enabled before ArmorAbilities, and the DisguiseCraft test then
			// expects dcAPI to be the same object as DisguiseCraft.getAPI().
			manager.enablePlugin(manager.loadPlugin(folder));
		}
		manager.enablePlugin(manager.loadPlugin(new File("target/classes")));
	}

	@After
	public void removeDataFolder() {
		// The config goes before its folder, since a folder that still holds a file cannot be
		// deleted, and the next test's enable must write the bundled config afresh.
		new File(DATA, "config.yml").delete();
		DATA.delete();
	}

	private static ItemStack named(Material type, String name) {
		ItemStack item = new ItemStack(type);
		// Bukkit hands out a copy of the meta, so the name only sticks once setItemMeta stores it
		// back.
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Puts on that many pieces named after the ability and closes the inventory.
	 */
	private void dress(Player player, String ability, int pieces) {
		// Every piece is an IRON_HELMET, so the ability can only come from the name; slots past
		// pieces stay null, and more than four pieces would overflow the array.
		ItemStack[] armor = new ItemStack[4];
		for (int i = 0; i < pieces; i++) {
			armor[i] = named(IRON_HELMET, ability + " armour");
		}
		player.getInventory().setArmorContents(armor);
		// The close event is the point where the plug-in counts the pieces and grants or clears
		// effects.
		manager.callEvent(new InventoryCloseEvent(player));
	}

	private Player wearer(String name, String ability, int pieces, String... permissions) {
		Player player = server.join(name, new Location(world, 0, 64, 0));
		for (String permission : permissions) {
			player.addPermission(permission);
		}
		dress(player, ability, pieces);
		return player;
	}

	private static int amplifier(Player player, PotionEffectType type) {
		// Throws NullPointerException when the player lacks the effect, so it is only used where
		// the effect must be present.
		return player.getPotionEffect(type).getAmplifier();
	}

	private void move(Player player, Location to) {
		Location from = player.getLocation();
		// The player is moved before the event fires, so listeners that read the player's location
		// already see the destination.
		player.teleport(to);
		manager.callEvent(new PlayerMoveEvent(player, from, to));
	}

	private void sneak(Player player, boolean sneaking) {
		manager.callEvent(new PlayerToggleSneakEvent(player, sneaking));
	}

	private Result click(InventoryType type, int rawSlot, ItemStack item) {
		InventoryClickEvent click = new InventoryClickEvent(new InventoryView(type), rawSlot, item);
		manager.callEvent(click);
		// DEFAULT unless a listener sets a result, so DENY can only come from the plug-in.
		return click.getResult();
	}

	private boolean targetIsCancelled(Entity mob, Player player) {
		EntityTargetEvent target = new EntityTargetEvent(mob, player);
		manager.callEvent(target);
		return target.isCancelled();
	}

	private boolean damageIsCancelled(Player player, DamageCause cause) {
		EntityDamageEvent damage = new EntityDamageEvent(player, cause, 5);
		manager.callEvent(damage);
		return damage.isCancelled();
	}

	private double attack(Entity attacker, Entity victim, double damage) {
		EntityDamageByEntityEvent attack = new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK, damage);
		manager.callEvent(attack);
		// Gives the damage after all listeners ran, so a bonus added by a listener shows in the
		// return value.
		return attack.getDamage();
	}

	@Test
	public void enableReadsTheSettingsAndRunsWithoutDisguiseCraft() {
		// These values come from the bundled config that this test's enable wrote.
		assertEquals(10, ArmorAbilities.lavaTime);
		assertEquals(3.0f, ArmorAbilities.creeperAbilityExplosion, 0);
		assertFalse(ArmorAbilities.creeperBlockDamage);
		assertEquals(Arrays.asList(20, 79, 102), ArmorAbilities.noVineBlocks);
		assertNull(ArmorAbilities.dcAPI);
		Player creeper = wearer("Steve", "Creeper", 4, "armorabilities.creeper");
		sneak(creeper, true);
		// Without DisguiseCraft, sneaking in a full Creeper set must disguise no one and must not
		// fail.
		assertFalse(DisguiseCraft.getAPI().isDisguised(creeper));
	}

	@Test
	public void sneakingDisguisesCreeperAndSpiderSetsThroughDisguiseCraft() throws Exception {
		start(true);
		assertSame(DisguiseCraft.getAPI(), ArmorAbilities.dcAPI);
		Player creeper = wearer("Steve", "Creeper", 4, "armorabilities.creeper");
		Player spider = wearer("Alex", "Spider", 4, "armorabilities.spider");
		sneak(creeper, true);
		sneak(spider, true);
		// Each set gives its own disguise type; un-sneaking then removes the creeper's disguise.
		assertEquals(DisguiseType.Creeper, DisguiseCraft.getAPI().getDisguise(creeper).type);
		assertEquals(DisguiseType.Spider, DisguiseCraft.getAPI().getDisguise(spider).type);
		sneak(creeper, false);
		assertFalse(DisguiseCraft.getAPI().isDisguised(creeper));
	}

	@Test
	public void assassinSetIsHiddenFromEveryoneWhileSneaking() {
		Player assassin = wearer("Steve", "Assassin", 4, "armorabilities.assassin");
		Player other = server.join("Alex", new Location(world, 3, 64, 0));
		sneak(assassin, true);
		// Alex never got the assassin's permission or armour, yet cannot see Steve, so the hiding
		// applies to every online player.
		assertFalse(other.canSee(assassin));
		sneak(assassin, false);
		assertTrue(other.canSee(assassin));
	}

	@Test
	public void inventoryCloseGivesEffectsByPiecesAndClearsStaleOnes() {
		Player player = wearer("Steve", "Speed", 2, "armorabilities.speed", "armorabilities.haste", "armorabilities.jump", "armorabilities.miner");
		// Two Speed pieces give two times the per-piece speed but no haste, which needs the full
		// set.
		assertEquals(2 * ArmorAbilities.speedNum, amplifier(player, SPEED));
		assertNull(player.getPotionEffect(FAST_DIGGING));
		// The lower-case "speed" still matches, and four pieces now also add the haste level.
		dress(player, "speed", 4);
		assertEquals(4 * ArmorAbilities.speedNum, amplifier(player, SPEED));
		assertEquals(ArmorAbilities.speedHasteNum, amplifier(player, FAST_DIGGING));
		dress(player, "Moon", 3);
		// Changing to Moon pieces clears both stale effects; three Moon pieces give 3 * jumpNum,
		// which is 6 with the bundled value of 2.
		assertNull(player.getPotionEffect(SPEED));
		assertNull(player.getPotionEffect(FAST_DIGGING));
		assertEquals(3 * ArmorAbilities.jumpNum, amplifier(player, JUMP));
		dress(player, "Miner", 4);
		assertEquals(ArmorAbilities.minerHasteNum, amplifier(player, FAST_DIGGING));
		assertNotNull(player.getPotionEffect(NIGHT_VISION));
	}

	@Test
	public void anvilDeniesTakingAResultNamedAfterAnAbility() {
		ItemStack rage = named(IRON_HELMET, "RAGE helmet");
		// Raw slot 2 is the anvil's result slot, so only taking a result whose name contains an
		// ability, here in upper case, is denied.
		assertEquals(Result.DENY, click(InventoryType.ANVIL, 2, rage));
		// Input slot 0, a chest's slot 2, an unrelated name and an unnamed item are all left at
		// DEFAULT.
		assertEquals(Result.DEFAULT, click(InventoryType.ANVIL, 0, rage));
		assertEquals(Result.DEFAULT, click(InventoryType.CHEST, 2, rage));
		assertEquals(Result.DEFAULT, click(InventoryType.ANVIL, 2, named(IRON_HELMET, "Shiny helmet")));
		assertEquals(Result.DEFAULT, click(InventoryType.ANVIL, 2, new ItemStack(IRON_HELMET)));
	}

	@Test
	public void creeperSetExplodesWithoutBreakingBlocksAndDropsItsItemsLater() {
		Player creeper = wearer("Steve", "Creeper", 4, "armorabilities.creeper");
		creeper.getInventory().setItem(0, new ItemStack(DIAMOND));
		world.getBlockAt(1, 64, 0).setType(STONE);
		PlayerDeathEvent death = new PlayerDeathEvent(creeper, new ArrayList<ItemStack>(Collections.singletonList(new ItemStack(DIAMOND))));
		manager.callEvent(death);
		// The death event's drops are emptied, so the plug-in drops the items itself later.
		assertTrue(death.getDrops().isEmpty());
		// The stone is one block away, inside the reach of the 3.0 explosion, yet with
		// creeperBlockDamage off it is taken off the explosion's list and stays.
		assertEquals(STONE, world.getBlockAt(1, 64, 0).getType());
		for (int tick = 1; tick < 10; tick++) {
			server.tick();
		}
		// Nothing is dropped after nine ticks; the tenth tick brings five items, as many as the
		// one diamond and four armour pieces.
		assertTrue(world.getDroppedItems().isEmpty());
		server.tick();
		assertEquals(5, world.getDroppedItems().size());
	}

	@Test
	public void creeperExplosionBreaksBlocksWhenBlockDamageIsOn() {
		ArmorAbilities.creeperBlockDamage = true;
		Player creeper = wearer("Steve", "Creeper", 4, "armorabilities.creeper");
		world.getBlockAt(1, 64, 0).setType(STONE);
		manager.callEvent(new PlayerDeathEvent(creeper, new ArrayList<ItemStack>()));
		// With block damage on, the explosion keeps the stone on its list and breaks it to AIR.
		assertEquals(AIR, world.getBlockAt(1, 64, 0).getType());
	}

	@Test
	public void peaceSetCanBeTargetedOnlyByMobsHurtInAFight() {
		Player peace = wearer("Steve", "Peace", 4, "armorabilities.peace");
		LivingEntity mob = new LivingEntity(new Location(world, 5, 64, 0));
		// A mob that was never hurt cannot target the Peace wearer.
		assertTrue(targetIsCancelled(mob, peace));
		mob.setLastDamageCause(new EntityDamageEvent(mob, DamageCause.FALL, 1));
		// Fall damage does not count as a fight, so targeting is still cancelled.
		assertTrue(targetIsCancelled(mob, peace));
		mob.setLastDamageCause(new EntityDamageEvent(mob, DamageCause.ENTITY_ATTACK, 1));
		// Only after being hurt by an attack may the mob target the wearer.
		assertFalse(targetIsCancelled(mob, peace));
	}

	@Test
	public void underWaterScubaSetSeesAndDigsAndMinerSetLosesItsEffects() {
		Player scuba = wearer("Steve", "Scuba", 4, "armorabilities.scubaextras");
		Player miner = wearer("Alex", "Miner", 4, "armorabilities.miner");
		// A player standing at y 64 has the head in the block at y 65, so this water covers both
		// players' heads.
		world.getBlockAt(0, 65, 0).setType(WATER);
		move(scuba, scuba.getLocation());
		move(miner, miner.getLocation());
		// Under water the Scuba set gets its haste level and night vision, while the Miner set
		// loses both.
		assertEquals(ArmorAbilities.scubaHasteNum, amplifier(scuba, FAST_DIGGING));
		assertNotNull(scuba.getPotionEffect(NIGHT_VISION));
		assertNull(miner.getPotionEffect(FAST_DIGGING));
		assertNull(miner.getPotionEffect(NIGHT_VISION));
		world.getBlockAt(0, 65, 0).setType(AIR);
		move(scuba, scuba.getLocation());
		move(miner, miner.getLocation());
		// Back in air the effects swap back: Scuba loses them and Miner gets its haste and night
		// vision again.
		assertNull(scuba.getPotionEffect(FAST_DIGGING));
		assertNull(scuba.getPotionEffect(NIGHT_VISION));
		assertEquals(ArmorAbilities.minerHasteNum, amplifier(miner, FAST_DIGGING));
		assertNotNull(miner.getPotionEffect(NIGHT_VISION));
	}

	@Test
	public void spiderSetClimbsAWallOnFakeVinesUpToAnUnclimbableBlock() {
		Player spider = wearer("Steve", "Spider", 4, "armorabilities.spider");
		// A nonzero fall distance is set, so the test can show that climbing resets it.
		spider.setFallDistance(5);
		world.getBlockAt(0, 64, 1).setType(STONE);
		world.getBlockAt(0, 65, 1).setType(STONE);
		// GLASS has id 20 in Material, which is on the bundled noVineBlocks list, so no vine is
		// shown beside it at y 66.
		world.getBlockAt(0, 66, 1).setType(GLASS);
		// Yaw 0 faces south, towards the wall at z 1.
		move(spider, spider.getLocation());
		// Vines appear only in what the spider wearer is shown; the world's block at the same
		// place stays AIR.
		assertEquals(VINE, spider.getShownBlock(new Location(world, 0, 64, 0)));
		assertEquals(VINE, spider.getShownBlock(new Location(world, 0, 65, 0)));
		assertEquals(AIR, spider.getShownBlock(new Location(world, 0, 66, 0)));
		assertEquals(AIR, world.getBlockAt(0, 64, 0).getType());
		// Climbing resets the fall distance, so a fall from the wall starts counting from zero.
		assertEquals(0, spider.getFallDistance(), 0);
		Location away = spider.getLocation();
		away.setYaw(180);
		// Facing north, away from the wall, takes the shown vines back to AIR.
		move(spider, away);
		assertEquals(AIR, spider.getShownBlock(new Location(world, 0, 64, 0)));
		assertEquals(AIR, spider.getShownBlock(new Location(world, 0, 65, 0)));
	}

	@Test
	public void lavaSetResistsFireInLavaAndIsPutOutLeavingIt() {
		Player lava = wearer("Steve", "Lava", 4, "armorabilities.lavaswim");
		world.getBlockAt(0, 64, 1).setType(LAVA);
		move(lava, new Location(world, 0, 64, 1));
		// The effect lasts lavaTime seconds per piece in ticks: 10 * 4 * 20 = 800 with the bundled
		// lavaTime of 10.
		assertEquals(ArmorAbilities.lavaTime * 4 * 20, lava.getPotionEffect(FIRE_RESISTANCE).getDuration());
		lava.setFireTicks(100);
		move(lava, new Location(world, 0, 64, 0));
		// Leaving the lava removes fire resistance and also puts out the 100 fire ticks at once.
		assertNull(lava.getPotionEffect(FIRE_RESISTANCE));
		assertEquals(0, lava.getFireTicks());
	}

	@Test
	public void scubaPiecesGiveWaterBreathingWhileTheHeadIsUnderWater() {
		Player scuba = wearer("Steve", "Scuba", 2, "armorabilities.scuba");
		// The water is at head height above the destination 0, 64, 1.
		world.getBlockAt(0, 65, 1).setType(WATER);
		move(scuba, new Location(world, 0, 64, 1));
		// Two pieces give scubaTime * 2 * 20 ticks of water breathing.
		assertEquals(ArmorAbilities.scubaTime * 2 * 20, scuba.getPotionEffect(WATER_BREATHING).getDuration());
		move(scuba, new Location(world, 0, 64, 0));
		// At 0, 64, 0 the head block is air, so the effect is removed.
		assertNull(scuba.getPotionEffect(WATER_BREATHING));
	}

	@Test
	public void fullMoonAndLavaSetsCancelFallAndFireDamage() {
		Player moon = wearer("Steve", "Moon", 4, "armorabilities.nofalldamage");
		Player lava = wearer("Alex", "Lava", 4, "armorabilities.nofiredamage");
		Player partial = wearer("Sam", "Moon", 3, "armorabilities.nofalldamage");
		assertTrue(damageIsCancelled(moon, DamageCause.FALL));
		assertFalse(damageIsCancelled(moon, DamageCause.FIRE));
		assertTrue(damageIsCancelled(lava, DamageCause.FIRE_TICK));
		assertFalse(damageIsCancelled(lava, DamageCause.FALL));
		// Sam's three Moon pieces are not a full set, so the fall goes through despite the
		// permission.
		assertFalse(damageIsCancelled(partial, DamageCause.FALL));
	}

	@Test
	public void rageSetStrikesTheAttackerOrTheShooterOfAnArrow() {
		Player rage = wearer("Steve", "Rage", 4, "armorabilities.rage");
		LivingEntity mob = new LivingEntity(new Location(world, 2, 64, 0));
		attack(mob, rage, 5);
		// The lightning strikes at the attacker's location, 2, 64, 0.
		assertEquals(Collections.singletonList(new Location(world, 2, 64, 0)), world.getLightningStrikes());
		// From the 20 health that the mob starts with, the strike takes rageLightningDamage, and
		// the mob is set on fire for rageFireTime seconds in ticks.
		assertEquals(20 - ArmorAbilities.rageLightningDamage, mob.getHealth(), 0);
		assertEquals(ArmorAbilities.rageFireTime * 20, mob.getFireTicks());
		LivingEntity shooter = new LivingEntity(new Location(world, 9, 64, 0));
		attack(new Arrow(new Location(world, 1, 64, 0), shooter), rage, 5);
		// For an arrow the shooter is struck, not the arrow, which is at 1, 64, 0.
		assertEquals(20 - ArmorAbilities.rageLightningDamage, shooter.getHealth(), 0);
		// An arrow from a dispenser has no shooter, so nothing is struck.
		attack(new Arrow(new Location(world, 1, 64, 0), null), rage, 5);
		assertEquals(2, world.getLightningStrikes().size());
	}

	@Test
	public void twoRageWearersSkipEveryAbility() {
		Player victim = wearer("Steve", "Rage", 4, "armorabilities.rage");
		Player attacker = wearer("Alex", "Rage", 4, "armorabilities.rage");
		attack(attacker, victim, 5);
		// With both players in Rage sets, nothing is struck and the attacker keeps all 20 health.
		assertTrue(world.getLightningStrikes().isEmpty());
		assertEquals(20, attacker.getHealth(), 0);
	}

	@Test
	public void vampireHealsAQuarterAtNightAndASneakingAssassinHitsHarder() {
		Player vampire = wearer("Steve", "Vampire", 4, "armorabilities.vampire");
		LivingEntity mob = new LivingEntity(new Location(world, 2, 64, 0));
		vampire.setHealth(10);
		vampire.setFoodLevel(19);
		world.setTime(6000);
		attack(vampire, mob, 8);
		// At time 6000 the hit heals nothing.
		assertEquals(10, vampire.getHealth(), 0);
		world.setTime(13000);
		attack(vampire, mob, 8);
		// At time 13000 an 8-damage hit heals a quarter, 10 + 2 = 12, and fills food from 19 to
		// 20.
		assertEquals(12, vampire.getHealth(), 0);
		assertEquals(20, vampire.getFoodLevel());
		Player assassin = wearer("Alex", "Assassin", 4, "armorabilities.assassin");
		// Not sneaking, the assassin's hit keeps its 5 damage.
		assertEquals(5, attack(assassin, mob, 5), 0);
		// The sneaking state is set on the player without a sneak event, and the attack alone must
		// pick it up to add assassinDamage.
		assassin.setSneaking(true);
		assertEquals(5 + ArmorAbilities.assassinDamage, attack(assassin, mob, 5), 0);
	}
}
