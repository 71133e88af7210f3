// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit.inventory;

/** A menu: a title and a row of slots, each empty (null) or holding an item. */
public class Inventory {
	private final String name;
	private final ItemStack[] items;

	public Inventory(int size, String name) {
		this.name = name;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}
}
