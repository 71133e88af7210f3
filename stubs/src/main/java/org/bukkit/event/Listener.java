// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit.event;

public interface Listener {
}
