// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

/** The server as the plug-in sees it; ConsoleServer fills it. */
public final class Bukkit {
	/** The players that joined, by name in lower case; one that left or was kicked stays here, offline. */
	static final Map<String, Player> players = new LinkedHashMap<>();
	static PluginManager pluginManager = new PluginManager();

	private Bukkit() {
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The online player of that name, case ignored, else null. */
	public static Player getPlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	public static List<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (Player player : players.values()) {
			if (player.isOnline()) {
				online.add(player);
			}
		}
		return online;
	}

	/** The holder is not used here: menus belong to no one. */
	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}
}
