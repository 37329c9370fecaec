// Stand-in for EZVIZ's camera chooser dialog: lists a device's cameras and hands back the one picked.
package com.videogo.ui.cameralist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

public class SelectCameraDialog extends DialogFragment {
    private EZDeviceInfo mDeviceInfo;
    private CameraItemClick mCameraItemClick;

    public interface CameraItemClick {
        void onCameraItemClick(EZDeviceInfo deviceInfo, int cameraIndex);
    }

    public void setEZDeviceInfo(EZDeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public void setCameraItemClick(CameraItemClick cameraItemClick) {
        mCameraItemClick = cameraItemClick;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[mDeviceInfo.getCameraNum()];
        for (int i = 0; i < names.length; i++) {
            EZCameraInfo camera = mDeviceInfo.getCameraInfoList().get(i);
            names[i] = camera.getCameraName() != null ? camera.getCameraName() : "通道" + camera.getCameraNo();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(mDeviceInfo.getDeviceName())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCameraItemClick != null) {
                            mCameraItemClick.onCameraItemClick(mDeviceInfo, which);
                        }
                    }
                })
                .create();
    }
}
