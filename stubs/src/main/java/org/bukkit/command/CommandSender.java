// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit.command;

/** Whoever sends a command: a Player, or the server console. */
public interface CommandSender {
	void sendMessage(String message);
}
