package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

/**
 * Stand-in of the Bukkit API (stubs/): a configuration read from a file, its values found by dotted
 * paths. Every key is a string; a missing number or flag reads as 0 or false.
 */
public abstract class FileConfiguration implements ConfigurationSection {
	protected Map<String, Object> map = new LinkedHashMap<>();

	public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** Replaces the whole contents with those of the text. */
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	@Override
	public Set<String> getKeys(boolean deep) {
		return keys(map, "", deep);
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The list's strings, numbers and flags as text; an empty list when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object element : (List<?>) value) {
				if (element instanceof String || element instanceof Number || element instanceof Boolean) {
					list.add(element.toString());
				}
			}
		}
		return list;
	}

	/** null when the path holds no section. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if (!(value instanceof Map)) {
			return null;
		}
		Map<String, Object> section = (Map<String, Object>) value;
		return deep -> keys(section, "", deep);
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Set<String> keys(Map<String, Object> section, String prefix, boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> entry : section.entrySet()) {
			keys.add(prefix + entry.getKey());
			if (deep && entry.getValue() instanceof Map) {
				keys.addAll(keys((Map<String, Object>) entry.getValue(), prefix + entry.getKey() + ".", true));
			}
		}
		return keys;
	}
}
