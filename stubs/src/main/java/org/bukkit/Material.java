// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit;

public enum Material {
	BARRIER, FISHING_ROD, NAME_TAG, ARROW, REDSTONE, PAPER, REDSTONE_BLOCK,
	COAL, IRON_INGOT, GOLD_INGOT, LAPIS_BLOCK, DIAMOND, EMERALD
}
