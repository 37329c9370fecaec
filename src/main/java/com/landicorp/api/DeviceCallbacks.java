/*
 * Groups the callback interfaces for DeviceClient. Every command listener has an onSuccess for the
 * reply data and inherits onError from ResponseListener. The per-command subinterfaces add no
 * methods, so a single object can implement many of them at once, as LakalaBand's Reply does.
 */
package com.landicorp.api;

/**
 * The listeners of DeviceClient's calls. Each command's listener hears the data of the band's
 * reply (empty when the command only sets something), or the error.
 */
public class DeviceCallbacks {

    /**
     * Opening reports only success or failure, without an error code or message.
     */
    public interface OpenDeviceListener {
        void onOpenSuccess();

        void onOpenFail();
    }

    /**
     * Both methods have the same signatures in every subinterface, so the interfaces never
     * conflict when one class implements several.
     */
    public interface CommandListener extends ResponseListener {
        void onSuccess(byte[] data);
    }

    public interface SendRawCommandListener extends CommandListener {}

    public interface GetDateTimeListener extends CommandListener {}

    public interface SetDateTimeListener extends CommandListener {}

    public interface GetDeviceInfoListener extends CommandListener {}

    public interface SetPersonalParamsListener extends CommandListener {}

    public interface SetSystemPowerListener extends CommandListener {}

    public interface GetTlvTagsListener extends CommandListener {}

    public interface SetTlvTagsListener extends CommandListener {}

    public interface Sel78WritePageListener extends CommandListener {}

    public interface Sel78ReadPageListener extends CommandListener {}

    public interface PowerUpIccListener extends CommandListener {}

    public interface PowerDownIccListener extends CommandListener {}

    public interface SendApduListener extends CommandListener {}

    public interface FlushBalanceListener extends CommandListener {}

    public interface BindBandListener extends CommandListener {}

    public interface CycleDataTestListener extends CommandListener {}

    public interface ReadFileOrRecordsListener extends CommandListener {}

    public interface DelFileOrRecordsListener extends CommandListener {}
}
