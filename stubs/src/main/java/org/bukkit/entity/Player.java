// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An online player: a name, the permissions it was given, what it was told, its own inventory and the menu it has open. */
public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final List<String> messages = new ArrayList<>();
	private boolean online = true;
	private String kickMessage;
	private final Inventory inventory = new Inventory(36, "inventory");
	private Inventory openInventory;

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public List<String> getMessages() {
		return messages;
	}

	/** Takes the player offline; a player already offline sees only the first kick. */
	public void kickPlayer(String message) {
		if (!online) {
			return;
		}
		kickMessage = message;
		System.out.println("[" + name + "] kicked: " + message);
		quit();
	}

	/** Takes the player offline. */
	public void quit() {
		online = false;
		openInventory = null;
	}

	public boolean isOnline() {
		return online;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println("[" + name + "] menu " + inventory.getName() + ":");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				System.out.println("  " + slot + " " + item.getType() + " " + item.getItemMeta().getDisplayName());
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			openInventory = null;
			System.out.println("[" + name + "] menu closed");
		}
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}
}
