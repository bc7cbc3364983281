package com.sollenia.armorabilities;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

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
		
	}

	public void onDisable() {

		PluginDescriptionFile pdffile = this.getDescription();
		System.out.println(pdffile.getName() + " is now disabled");

	}
	
}
