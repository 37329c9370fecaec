// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): the link kinds and modes a CommParameter names.
package com.landicorp.robert.comm.api;

public class CommConstants {
    public enum CommType {
        BLUETOOTH_LOW_ENERGY_VENDOR_RAW
    }

    public enum LinkMode {
        MODE_DUPLEX
    }
}
