// Stand-in for Bukkit's Event: the base of every event, with the result an event may be given.
package org.bukkit.event;

public abstract class Event {

	public enum Result {
		DENY, DEFAULT, ALLOW
	}
}
