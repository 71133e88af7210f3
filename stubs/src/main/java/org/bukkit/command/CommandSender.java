// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit.command;

/** Whoever sends a command; on this server that is always a Player. */
public interface CommandSender {
}
