// Stand-in for the Bukkit API, written from this plug-in's calls: what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Nothing checks for a missing name, main or version here, unlike Bukkit, which throws
 * InvalidDescriptionException; getVersion then gives "null".
 */
public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public List<String> getAuthors() {
		return yaml.containsKey("authors") ? (List<String>) yaml.get("authors") : new ArrayList<String>();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return yaml.containsKey("commands") ? (Map<String, Map<String, Object>>) yaml.get("commands")
				: new LinkedHashMap<String, Map<String, Object>>();
	}
}
