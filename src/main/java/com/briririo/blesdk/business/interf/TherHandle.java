package com.briririo.blesdk.business.interf;

/**
 * The thermometer's side of the SDK: notifications in (hex text), commands out (hex text).
 */
public interface TherHandle {
    TherHandle initIParseBack(IParseBack parseCallback);

    /** Parses one notification; the outcome goes to the callback. */
    TherHandle parseFromBle(String encodedStr);

    /** Whether the notification is a history record. */
    boolean isHistroyCmd(String encodedStr);

    /** The command that turns the fever alert on, or off for "0". */
    String parseAlert(String isAlert);

    /** The command that sets how often history is recorded. */
    String parseHisRate(int rate);

    /** The command that sets the thermometer's clock to now. */
    String parseTimeSync();
}
