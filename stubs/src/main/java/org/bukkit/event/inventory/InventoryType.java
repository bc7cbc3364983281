// Stand-in for Bukkit's InventoryType: the kinds of inventory view the plug-in and its tests use.
package org.bukkit.event.inventory;

public enum InventoryType {
	ANVIL, CHEST
}
