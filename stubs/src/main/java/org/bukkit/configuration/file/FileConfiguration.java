// Stand-in for the Bukkit server API, written from this project's calls (see README.md); not the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

/** Values under dotted paths: "Admin.toban" is the key toban in the section Admin. */
public abstract class FileConfiguration {
	protected Map<Object, Object> root = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public abstract void load(File file) throws IOException, InvalidConfigurationException;

	public abstract void save(File file) throws IOException;

	public class Options {
		/** With true, the next save writes the defaults that the file lacks. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	/** Values read where this configuration has none. */
	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<Object, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<Object, Object>());
			}
			section = (Map<Object, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	/** What a save writes: the values, and with copyDefaults the defaults they lack. */
	protected Map<Object, Object> toSave() {
		if (copyDefaults && defaults != null) {
			merge(defaults.root, root);
		}
		return root;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<?, ?> from, Map<Object, Object> into) {
		for (Map.Entry<?, ?> entry : from.entrySet()) {
			if (entry.getValue() instanceof Map<?, ?> section) {
				into.putIfAbsent(entry.getKey(), new LinkedHashMap<Object, Object>());
				if (into.get(entry.getKey()) instanceof Map) {
					merge(section, (Map<Object, Object>) into.get(entry.getKey()));
				}
			} else {
				into.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
	}
}
