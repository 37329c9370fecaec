package com.zalsarel.android.api.net.dto;

import java.io.Serializable;

/**
 * The base of the cloud's data objects, which are kept serialised in the preferences.
 */
public abstract class BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
