package com.zalsarel.android.api.net.dto;

/**
 * Whom a data point belongs to: a user or a guest.
 */
public interface Entity {

	enum EntityType {
		USER, GUEST
	}

	String getId();

	EntityType getType();
}
