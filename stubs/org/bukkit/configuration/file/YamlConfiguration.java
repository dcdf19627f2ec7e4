// Stand-in for the Bukkit API, written from this plug-in's calls: a configuration kept in a YAML file
// by snakeyaml. A stored object is a map whose "==" key names its class.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads and saves the configuration as block-style YAML in UTF-8, and turns each map that has a
 * "==" key back into an object on load.
 */
public class YamlConfiguration extends FileConfiguration {

	/**
	 * A missing or unreadable file gives an empty configuration.
	 */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				Object root = fromYaml(new Yaml().load(in));
				if (root instanceof Map) {
					config.values = (Map<String, Object>) root;
				}
			} catch (Exception e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		File folder = file.getAbsoluteFile().getParentFile();
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot make " + folder);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml(options).dump(toYaml(saved()), out);
		}
	}

	private static Object toYaml(Object o) {
		if (o instanceof ConfigurationSerializable) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("==", o.getClass().getName());
			map.putAll(((ConfigurationSerializable) o).serialize());
			o = map;
		}
		if (o instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				map.put(String.valueOf(e.getKey()), toYaml(e.getValue()));
			}
			return map;
		}
		if (o instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) o) {
				list.add(toYaml(element));
			}
			return list;
		}
		return o;
	}

	private static Object fromYaml(Object o) throws Exception {
		if (o instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				map.put(String.valueOf(e.getKey()), fromYaml(e.getValue()));
			}
			if (map.containsKey("==")) {
				// The "==" value must be a full class name with a static deserialize(Map), while
				// Bukkit's ConfigurationSerialization also takes registered aliases, a static
				// valueOf(Map) or a Map constructor.
				return Class.forName((String) map.remove("==")).getMethod("deserialize", Map.class).invoke(null, map);
			}
			return map;
		}
		if (o instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) o) {
				list.add(fromYaml(element));
			}
			return list;
		}
		return o;
	}
}
