// Stand-in for the Bukkit API, written from this plug-in's calls: an object that a configuration
// stores as a map. The class also needs a static deserialize(Map) that builds it back.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

	Map<String, Object> serialize();
}
