// Stand-in for the Bukkit API, written from this plug-in's calls: who runs a command.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);

	boolean isOp();

	String getName();
}
