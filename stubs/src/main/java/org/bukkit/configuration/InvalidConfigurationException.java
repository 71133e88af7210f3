// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
