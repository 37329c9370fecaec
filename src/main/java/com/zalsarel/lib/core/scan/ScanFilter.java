package com.zalsarel.lib.core.scan;

/**
 * Which scales a scan reports: those with one of the given addresses (any case), or every scale
 * when none is given.
 */
public class ScanFilter {

	private String[] mAddresses;

	public ScanFilter(String... addresses) {
		mAddresses = addresses;
	}

	public boolean accept(String address) {
		if (mAddresses.length == 0) {
			return true;
		}
		for (String each : mAddresses) {
			if (each.equalsIgnoreCase(address)) {
				return true;
			}
		}
		return false;
	}
}
