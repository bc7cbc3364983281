package com.sollenia.armorabilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import pgDev.bukkit.DisguiseCraft.DisguiseCraft;
import pgDev.bukkit.DisguiseCraft.api.DisguiseCraftAPI;

public class ArmorAbilities extends JavaPlugin {
	
	// Create listener for inventory, movement and damage events
	public final ArmorListener alisten = new ArmorListener(this);
	
	// Create plugin
	public static ArmorAbilities plugin;
	
	// Create variables for armor, and for how much jump to grant per armor piece
	public static String jump = "GOLD";
	public static int jumpNum = 0;
	public static String sprint = "LEATHER";
	public static int sprintNum = 0;
	public static String scuba = "IRON";
	public static int scubaNum = 0;
	public static String lava = "DIAMOND";
	public static int lavaNum = 0;
	
	// Create variables for the abilities that go by the first word of an armor piece's name
	public static int speedNum = 0;
	public static int speedHasteNum = 0;
	public static int minerHasteNum = 0;
	public static int scubaHasteNum = 0;
	public static int lavaTime = 0;
	public static int scubaTime = 0;
	public static int rageLightningDamage = 0;
	public static int rageFireTime = 0;
	public static int assassinDamage = 0;
	public static float creeperAbilityExplosion = 0;
	public static boolean creeperBlockDamage = false;
	// Type ids of the blocks that can't be climbed
	public static List<Integer> noVineBlocks = new ArrayList<Integer>();
	public static String[] allAbilities = {"speed", "scuba", "moon", "lava", "rage", "peace", "assassin", "creeper", "vampire", "spider", "miner"};
	// Stays null when DisguiseCraft isn't on the server, and then no one is disguised
	public static DisguiseCraftAPI dcAPI = null;
	
	// Create configuration
	protected FileConfiguration config;
	
	public void onEnable() {

		// Register listener
		getServer().getPluginManager().registerEvents(alisten, this);

		// Print message that plugin has been enabled
		PluginDescriptionFile pdffile = this.getDescription();
		System.out.println(pdffile.getName() + " is now enabled");
		
		// Verify that config file exists, create if not
		File configFile = new File(this.getDataFolder() + "/config.yml");
		// Writes the bundled config only when the file is absent, leaving an edited file
		// untouched.
		if(!configFile.exists()){
			this.saveDefaultConfig();
		}
		
		// Read setup from config.yml
		jump = this.getConfig().getString("moonArmor");
		// A missing key reads as 0, which makes every jump amplifier 0.
		jumpNum = this.getConfig().getInt("moonJumpPerPiece");
		speedNum = this.getConfig().getInt("speedNum");
		speedHasteNum = this.getConfig().getInt("speedHasteNum");
		minerHasteNum = this.getConfig().getInt("minerHasteNum");
		scubaHasteNum = this.getConfig().getInt("scubaHasteNum");
		lavaTime = this.getConfig().getInt("lavaTime");
		scubaTime = this.getConfig().getInt("scubaTime");
		rageLightningDamage = this.getConfig().getInt("rageLightningDamage");
		rageFireTime = this.getConfig().getInt("rageFireTime");
		assassinDamage = this.getConfig().getInt("assassinDamage");
		creeperAbilityExplosion = (float) this.getConfig().getDouble("creeperAbilityExplosion");
		creeperBlockDamage = this.getConfig().getBoolean("creeperBlockDamage");
		noVineBlocks = this.getConfig().getIntegerList("noVineBlocks");
		
		// Hook DisguiseCraft when the server has it
		if (getServer().getPluginManager().getPlugin("DisguiseCraft") != null) {
			dcAPI = DisguiseCraft.getAPI();
		}
		
	}

	public void onDisable() {

		PluginDescriptionFile pdffile = this.getDescription();
		System.out.println(pdffile.getName() + " is now disabled");

	}
	
}
