package com.zalsarel.android.api.net.dto;

/**
 * How one body measure stands in a personal analysis (DTOPersonalAnalyticsData).
 */
public class HealthStatus extends BaseObject {
	private static final long serialVersionUID = 1L;
}
