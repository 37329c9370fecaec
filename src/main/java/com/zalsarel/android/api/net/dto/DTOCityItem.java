package com.zalsarel.android.api.net.dto;

/**
 * A city whose weather the display shows.
 */
public class DTOCityItem extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
