package org.eclipse.dd.ipxact.checker.core;

/**
 * A rule the checker reports against: its id, its level (0 debug, 1 information, 2 warning,
 * 3 error) and what it requires.
 */
public class Check {
	private final String id;
	private final int level;
	private final String description;

	public Check(String id, int level, String description) {
		this.id = id;
		this.level = level;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getDescription() {
		return description;
	}
}
