/*
 * Grants jump boost from worn armor of the material named by ArmorAbilities.jump. An inventory
 * close counts the matching worn pieces into the shared highjump field through checkArmor and
 * records that count under the player's name. Each later move event by that player turns the
 * recorded count into a jump effect, and fall damage is cancelled for players recorded at four
 * pieces. Opening an inventory strips the current jump effect.
 */
package com.sollenia.armorabilities;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * highjump counts the pieces at an inventory close; each player's count is then kept under their
 * name, so one player's suit helps no one else.
 */
public class ArmorListener implements Listener {
	
    /**
     * Running total that checkArmor increments; it belongs to no one player and only means
     * something between the reset and the put in eventInventoryClose.
     */
    private int highjump = 0;
    /**
     * Player name to piece count (0 to 4) from that player's last inventory close; names not
     * present read as 0.
     */
    private Map<String, Integer> playerJump = new HashMap<String, Integer>();
    public ArmorAbilities plugin = ArmorAbilities.plugin;

    public ArmorListener(ArmorAbilities instance) {
        plugin = instance;
    }
	
	/**
	 * True only when the slot holds an item of exactly the given material; an empty slot (null)
	 * counts as no piece.
	 */
	private boolean hasArmorType(ItemStack item, Material type) {
        if (item == null) {
            return false;
        }
        if (item.getType() == type) {
            return true;
        }
        return false;
    }

    @EventHandler
    public void eventInventoryOpen(InventoryOpenEvent event) {

    	Player p = (Player) event.getPlayer();
		p.removePotionEffect(PotionEffectType.JUMP);
    	// After removing the old effect, forces a zero-length, level-0 jump effect in its place,
    	// so any boost is overwritten while the inventory is open.
    	p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 0, 0), true);

    }
	
    @EventHandler
    public void eventInventoryClose(InventoryCloseEvent event) {

    	// Reset variable for armor check
    	highjump = 0;

    	// Clear the player's jump
    	Player p =  (Player) event.getPlayer();
		// The forced zero-duration effect overwrites the old level, so taking pieces off lowers
		// the jump instead of leaving the previous boost in place.
		p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 0, 0), true);
    	
    	// Get player inventory
    	PlayerInventory inventory = event.getPlayer().getInventory();

    	// Check for moon armor
    	checkArmor(ArmorAbilities.jump, inventory);
    	// Must follow checkArmor, because the count only lives in the shared field until it is
    	// stored here.
    	playerJump.put(p.getName(), highjump);

    	// Send message if full set is activated
    	if (highjump == 4) {
			p.sendMessage("You are wearing a full Moon Suit!");
		}

    }

	@EventHandler
	public void onPlayerJump(PlayerMoveEvent event) {
		
		// Nothing to do when this player wore no moon armor pieces at their last inventory close
		int highjump = playerJump.getOrDefault(event.getPlayer().getName(), 0);
		// Players never seen at a close, or wearing none of the configured material, get no
		// effect.
		if (highjump == 0 ) {
			return;
		}
		
		// Get player
		Player p =  event.getPlayer();
		
		// Get jumpNum
		int jumpNum = ArmorAbilities.jumpNum;
		
		// Create 4 tier jump potion effects
		PotionEffect onePiece = new PotionEffect(PotionEffectType.JUMP, 20000, 1 * jumpNum);
		// The level scales linearly: with jumpNum 2 and three pieces the amplifier is 3 * 2 = 6.
		// The duration is 20000 ticks, and a fresh effect is applied on every move event.
		PotionEffect twoPiece = new PotionEffect(PotionEffectType.JUMP, 20000, 2 * jumpNum);
		PotionEffect threePiece = new PotionEffect(PotionEffectType.JUMP, 20000, 3 * jumpNum);
		PotionEffect fourPiece = new PotionEffect(PotionEffectType.JUMP, 20000, 4 * jumpNum);
		
		// Without this permission the count is still recorded, but no effect is applied.
		if (p.hasPermission("armorabilities.moonjump")) {
			if (highjump == 1) {
				onePiece.apply(p);
			} else if (highjump == 2) {
				twoPiece.apply(p);
			} else if (highjump == 3) {
				threePiece.apply(p);
			} else if (highjump == 4) {
				fourPiece.apply(p);
			}
		}
		
	}
	
	@EventHandler    
	public void onEntityDamage(EntityDamageEvent event) {
		if(event.getCause() == EntityDamageEvent.DamageCause.FALL) {
			if(event.getEntity() instanceof Player) {
				// Only a full four-piece set, as counted at the last close, protects against
				// falling.
				if(playerJump.getOrDefault(((Player) event.getEntity()).getName(), 0) == 4) {
					Player player = (Player) event.getEntity();
					if(player.hasPermission("armorabilities.nofall")){
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	public void checkArmor(String config, PlayerInventory inventory) {
		// -1 marks a material name other than the four listed; it reaches the default branch and
		// adds nothing.
		int checker = -1;
		if (config.equalsIgnoreCase("LEATHER")) {
			checker = 0;
		} else if (config.equalsIgnoreCase("IRON")) {
			checker = 1;
		} else if (config.equalsIgnoreCase("GOLD")) {
			checker = 2;
		} else if (config.equalsIgnoreCase("DIAMOND")) {
			checker = 3;
		}
		// Each case checks all four armor slots against its matching material and adds one per
		// hit. highjump therefore rises by 0 to 4 per call, and the caller must reset it first.
		switch (checker) {
			case 0:
				if (this.hasArmorType(inventory.getHelmet(), Material.LEATHER_HELMET)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getChestplate(), Material.LEATHER_CHESTPLATE)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getLeggings(), Material.LEATHER_LEGGINGS)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getBoots(), Material.LEATHER_BOOTS)) {
					highjump++;
				}
				break;
			case 1:
				if (this.hasArmorType(inventory.getHelmet(), Material.IRON_HELMET)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getChestplate(), Material.IRON_CHESTPLATE)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getLeggings(), Material.IRON_LEGGINGS)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getBoots(), Material.IRON_BOOTS)) {
					highjump++;
				}
				break;
			case 2:
				if (this.hasArmorType(inventory.getHelmet(), Material.GOLD_HELMET)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getChestplate(), Material.GOLD_CHESTPLATE)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getLeggings(), Material.GOLD_LEGGINGS)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getBoots(), Material.GOLD_BOOTS)) {
					highjump++;
				}
				break;
			case 3:
				if (this.hasArmorType(inventory.getHelmet(), Material.DIAMOND_HELMET)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getChestplate(), Material.DIAMOND_CHESTPLATE)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getLeggings(), Material.DIAMOND_LEGGINGS)) {
					highjump++;
				}
				if (this.hasArmorType(inventory.getBoots(), Material.DIAMOND_BOOTS)) {
					highjump++;
				}
				break;
			default:
				break;
		}
	}		

}
