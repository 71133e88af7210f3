// Stand-in console for a Bukkit server, written from this project's calls (see README.md): it loads
// one plug-in jar and takes what players type. Run it as: java -jar stubs/target/stubs-1.0-server.jar <plug-in jar>
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	private JavaPlugin plugin;
	private Map<?, ?> commands;

	/**
	 * Loads the plug-in from a jar or a classes folder: reads its plugin.yml, creates its main class
	 * and enables it, on a server with no players and no listeners.
	 */
	public JavaPlugin load(File pluginFile) throws Exception {
		Bukkit.players.clear();
		Bukkit.pluginManager = new PluginManager();
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader());
		URL descriptionFile = loader.findResource("plugin.yml");
		if (descriptionFile == null) {
			throw new IllegalArgumentException(pluginFile + " has no plugin.yml");
		}
		Map<?, ?> description;
		try (InputStream in = descriptionFile.openStream()) {
			description = new Yaml().load(in);
		}
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		plugin.onEnable();
		return plugin;
	}

	/** The player comes online with these permissions, and PlayerJoinEvent fires. */
	public Player join(String name, String... permissions) {
		Player player = new Player(name, permissions);
		Bukkit.players.put(name.toLowerCase(), player);
		System.out.println(name + " joined");
		Bukkit.pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(String name) {
		Player player = online(name);
		if (player != null) {
			player.quit();
			System.out.println(name + " left");
		}
	}

	/** The item goes into the first empty slot of the player's own inventory. */
	public void give(String name, Material material) {
		Player player = online(name);
		if (player == null) {
			return;
		}
		Inventory own = player.getInventory();
		for (int slot = 0; slot < own.getSize(); slot++) {
			if (own.getItem(slot) == null) {
				own.setItem(slot, new ItemStack(material));
				System.out.println(name + " got " + material + " in own slot " + slot);
				return;
			}
		}
	}

	/**
	 * A command that plugin.yml declares goes to onCommand with the player as its sender, or with the
	 * server console when the name is "console".
	 */
	public void command(String name, String label, String... args) {
		CommandSender sender = name.equals("console") ? message -> System.out.println("[console] " + message) : online(name);
		if (sender == null) {
			return;
		}
		if (commands == null || !commands.containsKey(label.toLowerCase())) {
			System.out.println("Unknown command: /" + label);
			return;
		}
		plugin.onCommand(sender, new Command(label.toLowerCase()), label, args);
	}

	/**
	 * With a menu open, the player clicks a raw slot: the menu's slots come first, then its own
	 * inventory's, and -999 is outside the window. InventoryClickEvent fires.
	 */
	public void click(String name, int slot) {
		Player player = online(name);
		if (player == null) {
			return;
		}
		if (player.getOpenInventory() == null) {
			System.out.println(name + " has no menu open");
			return;
		}
		Inventory menu = player.getOpenInventory();
		ItemStack item = slot < 0 ? null : slot < menu.getSize() ? menu.getItem(slot) : player.getInventory().getItem(slot - menu.getSize());
		Bukkit.pluginManager.callEvent(new InventoryClickEvent(player, menu, slot, item));
	}

	public void stop() {
		plugin.onDisable();
	}

	private Player online(String name) {
		Player player = Bukkit.getPlayer(name);
		if (player == null) {
			System.out.println(name + " is not online");
		}
		return player;
	}

	/** One line typed at the console. */
	private void type(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join") && words.length >= 2) {
			join(words[1], Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].equals("quit") && words.length == 2) {
			quit(words[1]);
		} else if (words.length >= 2 && words[1].startsWith("/")) {
			command(words[0], words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (words.length == 3 && words[1].equals("click")) {
			click(words[0], Integer.parseInt(words[2]));
		} else if (words.length == 3 && words[1].equals("give")) {
			give(words[0], Material.valueOf(words[2]));
		} else if (!line.isBlank()) {
			System.out.println("Unknown line. Type: join NAME [PERMISSION ...], quit NAME, NAME /COMMAND [ARG ...] (NAME console: the server console), NAME click SLOT, NAME give MATERIAL, stop");
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		ConsoleServer server = new ConsoleServer();
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.type(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}
}
