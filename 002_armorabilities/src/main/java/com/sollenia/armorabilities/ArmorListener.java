/*
 * Gives players potion effects and combat, movement and disguise abilities based on the first word
 * of each worn armor piece's display name. Closing an inventory rereads the armor into per-player
 * ability counts kept in abilityMap, and every other handler reads those counts and the player's
 * permissions to decide what to do. Speed, scuba, moon and lava work with one to four pieces,
 * while the other abilities need all four. Spider climbing sends client-only vine blocks that are
 * remembered in vineMap so they can be removed. A creeper death explosion is recorded in
 * explosionLocations so the explosion handler can recognise it.
 */
package com.sollenia.armorabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import pgDev.bukkit.DisguiseCraft.disguise.Disguise;
import pgDev.bukkit.DisguiseCraft.disguise.DisguiseType;

public class ArmorListener implements Listener {

	/**
	 * Player name to a map of ability name and how many worn pieces grant it; a partial-set
	 * ability never appears here, so containsKey on those means a full set.
	 */
	Map<String,Map<String,Integer>> abilityMap = new HashMap<String,Map<String,Integer>>();
	/**
	 * Player name to the blocks where fake vines were sent to that player's client, so they can be
	 * turned back to air later.
	 */
	Map<String,ArrayList<Block>> vineMap = new HashMap<String,ArrayList<Block>>();
	Map<String,ArrayList<String>> playersAndAbilitiesMap = new HashMap<String,ArrayList<String>>();
	Map<String,Integer> inventoryClickCountMap = new HashMap<String,Integer>();
	/**
	 * Block-aligned locations of creeper death explosions that have not yet been matched by
	 * onExplode.
	 */
	ArrayList<Location> explosionLocations = new ArrayList<Location>();
	/**
	 * Set from the static plugin reference at construction and then replaced by the instance
	 * passed to the constructor.
	 */
	public ArmorAbilities plugin = ArmorAbilities.plugin;
	
	public ArmorListener(ArmorAbilities instance){
	        plugin = instance;
	}
	
	/**
	 * Returns the stored map itself, so callers see later updates; an unknown player gets a new
	 * empty map that is not stored.
	 */
	public Map<String,Integer> getAbilities(Player player){
		if(abilityMap.containsKey(player.getName())){
			return abilityMap.get(player.getName());
		}
		return new HashMap<String,Integer>();
	}
	
	public void setAbilities(Player player, Map<String,Integer> abilities){
		abilityMap.put(player.getName(), abilities);
	}
	
	/**
	 * Missing abilities count as 0, so callers can compare with 4 without checking containsKey
	 * first.
	 */
	public Integer getAmountOfAbility(String ability,Map<String,Integer> amountMap){
		if(amountMap.containsKey(ability)){
			return amountMap.get(ability);
		}
		else{
			return 0;
		}
	}
	
	/**
	 * Rebuilds the player's ability counts from the current armor slots and replaces the stored
	 * map; empty slots and pieces without a display name add nothing.
	 */
	public void updateAbilityAmounts(Player player){
		ItemStack head = null;
		ItemStack chest = null;
		ItemStack legs = null;
		ItemStack feet = null;
		if(player.getInventory().getHelmet() != null){
			head = new ItemStack(player.getInventory().getHelmet());
		}
		if(player.getInventory().getChestplate() != null){
			chest = new ItemStack(player.getInventory().getChestplate());
		}
		if(player.getInventory().getLeggings() != null){
			legs = new ItemStack(player.getInventory().getLeggings());
		}
		if(player.getInventory().getBoots() != null){
			feet = new ItemStack(player.getInventory().getBoots());
		}
		
		// Only the first whitespace-separated word of each name is kept, so "Speed Boots" and
		// "speed helmet" both count toward speed.
		ArrayList<String> allArmorNames = new ArrayList<String>();

		if(head != null && head.getItemMeta().getDisplayName() != null){
			String[] stringParts = head.getItemMeta().getDisplayName().split("\\s+");
			allArmorNames.add(stringParts[0]);
		}
		if(chest != null && chest.getItemMeta().getDisplayName() != null){
			String[] stringParts = chest.getItemMeta().getDisplayName().split("\\s+");
			allArmorNames.add(stringParts[0]);
		}
		if(legs != null && legs.getItemMeta().getDisplayName() != null){
			String[] stringParts = legs.getItemMeta().getDisplayName().split("\\s+");
			allArmorNames.add(stringParts[0]);
		}
		if(feet != null && feet.getItemMeta().getDisplayName() != null){
			String[] stringParts = feet.getItemMeta().getDisplayName().split("\\s+");
			allArmorNames.add(stringParts[0]);
		}
		
		Map<String, Integer> abilityAmounts = new HashMap<String, Integer>();
		
		int speed = 0;
		int scuba = 0;
		int moon = 0;
		int lava = 0;
		int rage = 0;
		int peace = 0;
		int assassin = 0;
		int creeper = 0;
		int vampire = 0;
		int spider = 0;
		int miner = 0;
		
		// Matching ignores case and each piece adds to at most one counter; a word that names no
		// ability is ignored.
		for(int i=0; i<allArmorNames.size(); i++){
			if(allArmorNames.get(i).equalsIgnoreCase("speed")){
				speed++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("scuba")){
				scuba++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("moon")){
				moon++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("lava")){
				lava++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("rage")){
				rage++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("peace")){
				peace++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("assassin")){
				assassin++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("creeper")){
				creeper++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("vampire")){
				vampire++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("spider")){
				spider++;
			}
			else if(allArmorNames.get(i).equalsIgnoreCase("miner")){
				miner++;
			}
		}
		// Speed, scuba, moon and lava are stored at any count from 1 to 4, while the rest are
		// stored only at exactly 4. For example, two speed pieces and one rage piece store speed=2
		// and no rage entry.
		if(speed > 0){
			abilityAmounts.put("speed", speed);
		}
		if(scuba > 0){
			abilityAmounts.put("scuba", scuba);
		}
		if(moon > 0){
			abilityAmounts.put("moon", moon);
		}
		if(lava > 0){
			abilityAmounts.put("lava", lava);
		}
		if(rage == 4){
			abilityAmounts.put("rage", rage);
		}
		if(peace == 4){
			abilityAmounts.put("peace", peace);
		}
		if(assassin == 4){
			abilityAmounts.put("assassin", assassin);
		}
		if(creeper == 4){
			abilityAmounts.put("creeper", creeper);
		}
		if(vampire == 4){
			abilityAmounts.put("vampire", vampire);
		}
		if(spider == 4){
			abilityAmounts.put("spider", spider);
		}
		if(miner == 4){
			abilityAmounts.put("miner", miner);
		}
		setAbilities(player,abilityAmounts);
	}
	
	@EventHandler
	public void eventInventoryClose(InventoryCloseEvent event){
		// The order matters: clearNeededPotions reads the old ability map to remove effects, and
		// only then is the map rebuilt from the armor now worn.
		Player player = (Player) event.getPlayer();
		//clear potions if players abilities changed
		clearNeededPotions(player);
		//sort players inventory armor and update map
		updateAbilityAmounts(player);
		//get amounts of abilities that the player has
		Map<String,Integer> abilities = getAbilities(player);
		//Assign the player abilities according to amounts in abilityAmounts
		if(player.hasPermission("armorabilities.speed") && abilities.containsKey("speed")){
			// The amplifier grows with the number of pieces, e.g. speedNum 1 with three speed
			// pieces gives amplifier 3; the duration is 20000 ticks.
			int speedNum = ArmorAbilities.speedNum; //configurable
			int speedAmt = getAmountOfAbility("speed",abilities);
			//set speed level here depending on lvl
			PotionEffect speedAbility = new PotionEffect(PotionEffectType.SPEED, 20000, speedNum*speedAmt);
			speedAbility.apply(player);
		}
		// Haste from speed armor is only granted with all four speed pieces, even though speed
		// itself works with fewer.
		if(player.hasPermission("armorabilities.haste") && abilities.containsKey("speed")){
			int fastDig = ArmorAbilities.speedHasteNum; //configurable
			if(getAmountOfAbility("speed",abilities).intValue() == 4){
				PotionEffect speedHaste = new PotionEffect(PotionEffectType.FAST_DIGGING, 20000, fastDig);
				speedHaste.apply(player);
			}
		}
		if(player.hasPermission("armorabilities.jump") && abilities.containsKey("moon")){
			int jumpNum = ArmorAbilities.jumpNum; //configurable
			int jumpAmt = getAmountOfAbility("moon",abilities);
			PotionEffect jumpAbility = new PotionEffect(PotionEffectType.JUMP, 20000, jumpNum*jumpAmt);
			jumpAbility.apply(player);
		}
		// Gives miner haste and night vision here as well; onPlayerMove later takes them away
		// while the player's head is in water.
		if(player.hasPermission("armorabilities.miner") && abilities.containsKey("miner")){
			int hasteNum = ArmorAbilities.minerHasteNum; //configurable
			//set miner level here
			PotionEffect fastDig = new PotionEffect(PotionEffectType.FAST_DIGGING, 20000, hasteNum);
			fastDig.apply(player);
			//night vision
			PotionEffect nightVision = new PotionEffect(PotionEffectType.NIGHT_VISION, 20000, 1);
			nightVision.apply(player);
		}
	}
	
	
	//stop an anvil from producing items named after an ability
	@EventHandler
	public void inv(InventoryClickEvent event){
		// Raw slot 2 is the anvil's result slot, so this only reacts when the renamed output is
		// clicked.
		if(event.getView().getType() == InventoryType.ANVIL){
			if(event.getRawSlot() != 2){
				return;
			}
			if(event.getCurrentItem() == null){
				return;
			}
			if(event.getCurrentItem().getTypeId() == 0){
				return;
			}
			ItemStack is = event.getCurrentItem();
			ItemMeta im = is.getItemMeta();
			if(im == null || im.getDisplayName() == null){
				return;
			}
			// Uses the same first-word rule as updateAbilityAmounts. Denying the click keeps a
			// renamed item from being taken when its name would grant an ability.
			String[] nameSplit = im.getDisplayName().split("\\s+");
			for(String s : ArmorAbilities.allAbilities){
				if(nameSplit[0].equalsIgnoreCase(s)){
					event.setResult(Event.Result.DENY);
				}
			}
		}
	}
		
	@EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
	    Player player = event.getEntity();
		//get amounts of abilities that the player has
		Map<String,Integer> abilities = getAbilities(player);
		if(player.hasPermission("armorabilities.creeper") && abilities.containsKey("creeper")){
			//blow up and replace items
			explosionLocations.add(player.getLocation().getBlock().getLocation());
			player.getWorld().createExplosion(player.getLocation(), ArmorAbilities.creeperAbilityExplosion); //configurable
			// Inventory and armor stacks are collected here because the event's drops are cleared
			// below and dropped again by the delayed task.
			final ArrayList<ItemStack> allContents = new ArrayList<ItemStack>();
			for (ItemStack is : player.getInventory().getContents()) {
				allContents.add(is);
			}
			for(ItemStack is : player.getInventory().getArmorContents()){
				allContents.add(is);
			}
			event.getDrops().clear(); //clears items just so that they spawn a slight delay after the explosion
			// Runs 10 ticks later, and drops each non-empty stack at the player's location as it
			// is then.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					for (ItemStack is : allContents) {
						if (is != null && is.getType() != Material.AIR) {
							player.getWorld().dropItem(player.getLocation(),is);
						}
					}					
				}
			}, 10L); //.5 seconds
		}
	}
	
	@EventHandler
	public void onEntityTarget(EntityTargetEvent event){		
		//get variables for monster/player
		Entity mob = event.getEntity();
		Entity target = event.getTarget();
		
		//Make sure target is a player
	    if(!(target instanceof Player)){
	    	return;
	    }

	    //Now that we know target is a player, create player variable
		Player player = (Player) event.getTarget();
		Map<String, Integer> abilities = getAbilities(player);
		
		//check for peace ability
		if(player.hasPermission("armorabilities.peace") && abilities.containsKey("peace") && getAmountOfAbility("peace",abilities).intValue() == 4){
			if(mob.getLastDamageCause() == null){
				event.setCancelled(true);
			}
			else if(mob.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK || mob.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.PROJECTILE){
				//mobs that were attacked may still target the player
			}
			else{
		    	event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void sneakToggle(PlayerToggleSneakEvent event){
		Player player = event.getPlayer();
		Map<String,Integer> abilities = getAbilities(player);
		
		//hide player if applicable
		if(player.hasPermission("armorabilities.assassin") && abilities.containsKey("assassin")){
			if(event.isSneaking() == true){
				// Hides the sneaking player from every online player and shows them again to
				// everyone when they stop sneaking.
				for(Player players : Bukkit.getOnlinePlayers()){
					players.hidePlayer(player);
				}
			}
			else{
				for(Player players : Bukkit.getOnlinePlayers()){
					players.showPlayer(player);
				}
			}
		}
		else if(player.hasPermission("armorabilities.creeper") && getAmountOfAbility("creeper",abilities).intValue() == 4){
			// Disguises only work when the disguise API reference is set; otherwise sneaking does
			// nothing for creeper armor.
			if(ArmorAbilities.dcAPI != null){
				if(event.isSneaking() == true){
					// An already disguised player has the disguise changed rather than a second
					// disguise applied.
					if(ArmorAbilities.dcAPI.isDisguised(player)){
						ArmorAbilities.dcAPI.changePlayerDisguise(player, 
								new Disguise(ArmorAbilities.dcAPI.newEntityID(),  DisguiseType.Creeper));
					}
					else{
						ArmorAbilities.dcAPI.disguisePlayer(player, 
								new Disguise(ArmorAbilities.dcAPI.newEntityID(),  DisguiseType.Creeper));
					}
				}
				else{
					ArmorAbilities.dcAPI.undisguisePlayer(player);
				}
			}
		}
		else if(player.hasPermission("armorabilities.spider") && getAmountOfAbility("spider",abilities).intValue() == 4){
			if(ArmorAbilities.dcAPI != null){
				if(event.isSneaking() == true){
					if(ArmorAbilities.dcAPI.isDisguised(player)){
						ArmorAbilities.dcAPI.changePlayerDisguise(player, 
								new Disguise(ArmorAbilities.dcAPI.newEntityID(),  DisguiseType.Spider));
					}
					else{
						ArmorAbilities.dcAPI.disguisePlayer(player, 
								new Disguise(ArmorAbilities.dcAPI.newEntityID(),  DisguiseType.Spider));
					}
				}
				else{
					ArmorAbilities.dcAPI.undisguisePlayer(player);
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event){
		Player player = event.getPlayer();
		// Water is tested at the eye location, so only a submerged head counts for the scuba and
		// miner checks below.
		Location headLoc = player.getEyeLocation();
		Map<String, Integer> abilities = getAbilities(player);
		
		//give player abilities such as underwater haste and sight if they are in the water, if applicable
		if(getAmountOfAbility("scuba",abilities).intValue() == 4 && player.hasPermission("armorabilities.scubaextras")){
			// Full scuba gives haste and night vision while the head is under water and removes
			// both as soon as it is not.
			if(headLoc.getBlock().getType() == Material.WATER || headLoc.getBlock().getType() == Material.STATIONARY_WATER){
				int fastDig = ArmorAbilities.scubaHasteNum; //configurable
				PotionEffect scubaHaste = new PotionEffect(PotionEffectType.FAST_DIGGING, 20000, fastDig); 
				scubaHaste.apply(player);
				
				PotionEffect waterSee = new PotionEffect(PotionEffectType.NIGHT_VISION, 20000, 1);
				waterSee.apply(player);
			}
			else{
				player.removePotionEffect(PotionEffectType.FAST_DIGGING);
				player.removePotionEffect(PotionEffectType.NIGHT_VISION);
			}
		}
		else if(getAmountOfAbility("miner",abilities).intValue() == 4 && player.hasPermission("armorabilities.miner")){
			// Full miner works the other way round to scuba: haste and night vision while the head
			// is out of water, removed while it is under water.
			if(headLoc.getBlock().getType() == Material.WATER || headLoc.getBlock().getType() == Material.STATIONARY_WATER){
				player.removePotionEffect(PotionEffectType.FAST_DIGGING);
				player.removePotionEffect(PotionEffectType.NIGHT_VISION);
			}
			else{
				//set miner level here
				PotionEffect fastDig = new PotionEffect(PotionEffectType.FAST_DIGGING, 20000, ArmorAbilities.minerHasteNum);
				fastDig.apply(player);
				//night vision
				PotionEffect nightVision = new PotionEffect(PotionEffectType.NIGHT_VISION, 20000, 1);
				nightVision.apply(player);
			}
		}
		else if(player.hasPermission("armorabilities.spider") && getAmountOfAbility("spider",abilities).intValue() == 4){
		//spider climb
			BlockFace bf = yawToFace(player.getLocation().getYaw()); // Get yaw to check what direction they face
			// The block beside the player's feet in the facing direction is the wall being
			// climbed.
			Block block = player.getLocation().getBlock().getRelative(bf); // Get block in that direction
			if(block.getType() != Material.AIR){ // Check if player is touching block
				// Walks up the wall one block at a time, comparing the wall block at height i with
				// the block in the player's own column at the same height.
				for(int i=0; i<300; i++){ // check up to 300 blocks above the player
					Block temp = block.getLocation().add(0, i, 0).getBlock(); // Get blocks above block player is "touching"
					Block opp = player.getLocation().add(0,i,0).getBlock(); // Get blocks above player
					Block aboveOpp = opp.getLocation().add(0, 1, 0).getBlock(); // Get blocks 2 above player
					int counter = 0; // counter to find when at the top of the blocks player is climbing
					
					// The counter reaches the list's size only when the wall block is not air and
					// its id matches none of the listed ids. With an empty list the counter and
					// size are both 0, so any wall block passes.
					for(int k=0; k<ArmorAbilities.noVineBlocks.size(); k++){ // for all things players cant climb on
						if(temp.getType() != Material.AIR){ // collect non-air blocks
							if(temp.getTypeId() == ArmorAbilities.noVineBlocks.get(k)){ // block cannot be climbed
								
							}
							else{ // count up the number of non-air blocks
								counter++;
							}
						}
					}
					
					// Climbing goes on upward while the wall is climbable and the player's column
					// is air or a small plant; the first failing height ends the loop.
					if(counter == ArmorAbilities.noVineBlocks.size()){ // top block is true, check if blocks from player to above are air
						if(opp.getType() == Material.AIR || opp.getType() == Material.LONG_GRASS || opp.getType() == Material.YELLOW_FLOWER || opp.getType() == Material.RED_ROSE){
							if(aboveOpp.getType() == Material.AIR){
								// The vine is sent to this player's client only, and only where
								// the block above is also air, leaving the real world unchanged.
								player.sendBlockChange(opp.getLocation(), Material.VINE, (byte) 0); //send fake vine blocks
								addVines(player,opp); //add to list to remove later when exit
							}
							// Fall distance is reset at every climbable height so dropping off the
							// wall does not cause fall damage from the climb.
							player.setFallDistance(0); // set fall distance to 0 so it doesnt hurt
						}
						else{
							break;
						}
					}
					else{
						break;
					}
				}
			}
			else{
				// With no block in front, every recorded fake vine is sent back as air to the
				// client and the stored list is emptied.
				for(int i=0; i<getVines(player).size(); i++){ //make vines disappear
					player.sendBlockChange(getVines(player).get(i).getLocation(), Material.AIR, (byte) 0);
				}
				getVines(player).clear();
			}
		}
		
		if(player.hasPermission("armorabilities.lavaswim") && abilities.containsKey("lava")){
			int lavaAmt = getAmountOfAbility("lava",abilities);
			// Fire resistance is given only on the move that enters lava from a non-lava block,
			// lasting lavaTime seconds per piece in ticks; e.g. lavaTime 5 with two pieces gives
			// 5*2*20 = 200 ticks.
			if(event.getFrom().getBlock().getType() != Material.LAVA && event.getFrom().getBlock().getType() != Material.STATIONARY_LAVA
					&& (event.getTo().getBlock().getType() == Material.LAVA || event.getTo().getBlock().getType() == Material.STATIONARY_LAVA)){
				//give player FIRE_RESISTANCE 1 for lavaTime seconds per armor piece
				PotionEffect lavaSurvival = new PotionEffect(PotionEffectType.FIRE_RESISTANCE, ArmorAbilities.lavaTime*lavaAmt*20, 1); //configurable: lavaTime, in seconds
				lavaSurvival.apply(player);
			}
			else if(event.getTo().getBlock().getType() != Material.LAVA && event.getTo().getBlock().getType() != Material.STATIONARY_LAVA){
				player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
				if(lavaAmt == 4){
					player.setFireTicks(0);
				}
			}
		}
		if(player.hasPermission("armorabilities.scuba") && abilities.containsKey("scuba")){
			// The block above the from and to blocks stands for the head. Water breathing starts
			// only when the head passes from air into water, lasting scubaTime seconds per piece.
			if(event.getFrom().getBlock().getRelative(BlockFace.UP).getType() == Material.AIR //head was out of the water
					&& (event.getTo().getBlock().getRelative(BlockFace.UP).getType() == Material.WATER || event.getTo().getBlock().getRelative(BlockFace.UP).getType() == Material.STATIONARY_WATER)){
				//give player WATER_BREATHING 1 for scubaTime seconds per armor piece
				int scubaAmt = getAmountOfAbility("scuba",abilities);
				PotionEffect waterSurvival = new PotionEffect(PotionEffectType.WATER_BREATHING, ArmorAbilities.scubaTime*scubaAmt*20, 1); //configurable: scubaTime, in seconds
				waterSurvival.apply(player);
			}
			else if(event.getTo().getBlock().getRelative(BlockFace.UP).getType() != Material.WATER && event.getTo().getBlock().getRelative(BlockFace.UP).getType() != Material.STATIONARY_WATER){
				player.removePotionEffect(PotionEffectType.WATER_BREATHING);
			}
		}
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event){
		if(event.getEntity() instanceof Player){
			
		}
		else{
			return;
		}
		Player player = (Player) event.getEntity();
		Map<String, Integer> abilities = getAbilities(player);
		// Full moon cancels fall damage and full lava cancels fire and burning damage; each needs
		// its own permission.
		if(event.getCause() == DamageCause.FALL && getAmountOfAbility("moon",abilities).intValue() == 4 && player.hasPermission("armorabilities.nofalldamage")){
			event.setCancelled(true);
		}
		else if((event.getCause() == DamageCause.FIRE || event.getCause() == DamageCause.FIRE_TICK) && getAmountOfAbility("lava",abilities).intValue() == 4 && player.hasPermission("armorabilities.nofiredamage")){
			event.setCancelled(true);
		}
	}
	
	
	@EventHandler
	public void onEntityAttack(EntityDamageByEntityEvent event){
		if(event.getDamager() instanceof Player && event.getEntity() instanceof Player){
			Player player = (Player) event.getEntity();
			Map<String, Integer> victimAbilities = getAbilities(player);
			Player attacker = (Player) event.getDamager();
			Map<String, Integer> attackerAbilities = getAbilities(attacker);
			// Because rage is only stored for a full set, two players who both wear full rage skip
			// every effect in this handler, including vampire and assassin.
			if(victimAbilities.containsKey("rage") && attackerAbilities.containsKey("rage")){
				return;
			}
		}
		
		if(event.getEntity() instanceof Player){
			Player player = (Player) event.getEntity();
			Map<String, Integer> abilities = getAbilities(player);

    		//strike the attacker (or the shooter of an arrow) with a lightning effect, damage them and set them on fire
    		if(player.hasPermission("armorabilities.rage") && getAmountOfAbility("rage",abilities).intValue() == 4){
    			Entity attacker = event.getDamager();
    			Entity defender = event.getEntity();
    			int rageLightningDamage = ArmorAbilities.rageLightningDamage; // configurable: lightning damage
    			int rageFireTime = ArmorAbilities.rageFireTime; // configurable: num seconds of burn
    			if(!(defender instanceof Player)){
    				return;
    			}
    			Player defend = (Player) event.getEntity();
				if(!defend.hasPermission("armorabilities.rage")){
					return;
				}
				
    			// An arrow is traced back to its shooter; any other damager is punished only if it
    			// is a living entity.
    			if(!(attacker instanceof Arrow)){
    				if(attacker instanceof LivingEntity){
    					LivingEntity attack = (LivingEntity) event.getDamager();
    					strikeLightning(attack);
    					attack.damage(rageLightningDamage,defender);
    					attack.setFireTicks(rageFireTime*20);
    				}
    			}
    			else{
    				Arrow arrow = (Arrow) attacker;
    				LivingEntity shooter = arrow.getShooter();
    				// An arrow from a dispenser has no shooter to strike.
    				if(shooter != null){
					strikeLightning(shooter);
					shooter.damage(rageLightningDamage,defender);
					shooter.setFireTicks(rageFireTime*20);
    				}
    			}
    		}
		}
		
		if(event.getDamager() instanceof Player){
			Player player = (Player) event.getDamager();
			Map<String, Integer> abilities = getAbilities(player);
			//make vampire ability work, check first to see if player hits at night time
    		if(player.hasPermission("armorabilities.vampire") && getAmountOfAbility("vampire",abilities).intValue() == 4){
    			/* if a night 12300
    			   if day 23850*/
    			long time = player.getWorld().getTime();
    			// World time is in ticks; only hits between 12300 and 23850 heal the vampire.
    			if(time > 12300 && time < 23850){
    				// Integer division keeps a quarter of the damage rounded down, e.g. 10 damage
    				// gives 2, and health and food are each raised by it but capped at 20.
    				int fourthDamage = (int) event.getDamage() / 4; //a quarter of the damage dealt
    				if(player.getHealth() + fourthDamage <= 20){
    					player.setHealth(player.getHealth() + fourthDamage); //add damage / 4
    				}
    				else{
    					player.setHealth(20);
    				}
    				
    				if(player.getFoodLevel() + fourthDamage <= 20){
    					player.setFoodLevel(player.getFoodLevel() + fourthDamage); //add some hunger
    				}
    				else{
    					player.setFoodLevel(20);
    				}
    			}
    		}
    		// A full assassin set adds assassinDamage to hits made while sneaking, with the
    		// current damage first cut to a whole number.
    		if(player.hasPermission("armorabilities.assassin") && getAmountOfAbility("assassin",abilities).intValue() == 4 && player.isSneaking()){
    			int damage = ((int) event.getDamage() + ArmorAbilities.assassinDamage); //configurable: extra assassin damage
    			event.setDamage(damage);
    		}
		}
	}	
	
	@EventHandler
	public void onExplode(EntityExplodeEvent event){
		// Only explosions started by onPlayerDeath are matched. Clearing the block list leaves
		// blocks intact when creeperBlockDamage is off, and the location is then removed from the
		// list.
		if(explosionLocations.contains(event.getLocation().getBlock().getLocation()) && !ArmorAbilities.creeperBlockDamage){
			event.blockList().clear(); //removes all blocks broken by event
			explosionLocations.remove(event.getLocation().getBlock().getLocation());
		}
	}
	
	/**
	 * strikeLightningEffect only shows lightning without doing damage, and the block at the
	 * entity's location is then set to air, whatever it held.
	 */
	public void strikeLightning(Entity p){
		Location coords = p.getLocation();
		coords.getWorld().strikeLightningEffect(coords);
		final Block block = coords.getBlock();
		block.setType(Material.AIR);
	}
	
	/**
	 * Uses the ability map from before the armor is reread, removing effects that inventory close
	 * or onPlayerMove may have granted so they can be reapplied from the new armor.
	 */
	public void clearNeededPotions(Player player){
		if(getAbilities(player).containsKey("moon")){
			player.removePotionEffect(PotionEffectType.JUMP);
		}
		if(getAbilities(player).containsKey("speed")){
			player.removePotionEffect(PotionEffectType.SPEED);
			player.removePotionEffect(PotionEffectType.FAST_DIGGING);
		}
		if(getAbilities(player).containsKey("scuba")){
			// Full scuba is left alone here because onPlayerMove manages its haste and night
			// vision while the head is under water.
			if(getAmountOfAbility("scuba",getAbilities(player)).intValue() < 4){
				player.removePotionEffect(PotionEffectType.NIGHT_VISION);
				player.removePotionEffect(PotionEffectType.FAST_DIGGING);
			}
		}
		if(getAbilities(player).containsKey("miner")){
			player.removePotionEffect(PotionEffectType.FAST_DIGGING);
			player.removePotionEffect(PotionEffectType.NIGHT_VISION);
		}
	}
	
	public Integer getClickCount(Player player){
		if(inventoryClickCountMap.containsKey(player.getName())){
			return inventoryClickCountMap.get(player.getName());
		}
		else{
			return 0;
		}
	}
	
	/**
	 * Adds to the stored count, starting from 0 for a player with no entry.
	 */
	public void addClickCount(Player player, Integer clicks){
		int current = getClickCount(player);
		current += clicks.intValue();
		inventoryClickCountMap.put(player.getName(), current);
	}
	
	/**
	 * As with getAbilities, the stored list is returned so changes made by callers persist, while
	 * an unknown player gets a new unstored list.
	 */
	public ArrayList<Block> getVines(Player player){
		if(vineMap.containsKey(player.getName())){
			return vineMap.get(player.getName());
		}
		else{
			return new ArrayList<Block>();
		}
	}
	
	public void setVines(Player player, ArrayList<Block> vines){
		vineMap.put(player.getName(), vines);
	}
	
	/**
	 * Stores the list after adding, which is what gives a new player an entry in vineMap.
	 */
	public void addVines(Player player, Block vine){
		ArrayList<Block> updated = getVines(player);
		updated.add(vine);
		setVines(player,updated);
	}
	
	public BlockFace yawToFace(float yaw) { // Gets direction player is facing
		 BlockFace[] axis = { BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST };		 
		 // Each 90 degrees of yaw picks the next face, and masking with 3 wraps negative and large
		 // values; e.g. yaw 0 gives SOUTH, 90 gives WEST, and -90 rounds to -1, which masks to 3
		 // and gives EAST.
		 return axis[Math.round(yaw / 90f) & 0x3];
	}
}
