// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): the base that each channel's link (BleManager2 for BLE) extends.
package com.landicorp.robert.comm.api;

public abstract class CommunicationManagerBase extends CommunicationManager {
}
