// Stand-in for EZVIZ's EZOpenSDK (camera cloud, not served by any registry). The account's devices
// are read from a data file, the system property ezviz.devices (default stubs/ezviz/devices.json):
// a JSON array of {"deviceSerial", "deviceName", "deviceCover", "cameraInfoList": [{"cameraNo",
// "cameraName", "videoLevel"}]}. No file means an account without devices. The session token comes
// from the system property ezviz.accessToken; the login page takes the account's token from the
// system property ezviz.loginToken, and logout clears the session token.
package com.videogo.openapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    /** Code of a cloud answer that can't be read (the data file). */
    private static final int ERROR_DATA = 149999;
    private static final EZOpenSDK instance = new EZOpenSDK();

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public EZAccessToken getEZAccessToken() {
        return new EZAccessToken(System.getProperty("ezviz.accessToken"));
    }

    /** The cloud's login page: signing in gives the session the account's token (ezviz.loginToken). */
    public void openLoginPage() {
        String token = System.getProperty("ezviz.loginToken");
        if (token != null) {
            System.setProperty("ezviz.accessToken", token);
        }
    }

    /** Ends the cloud session. */
    public void logout() {
        System.clearProperty("ezviz.accessToken");
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        JSONArray devices = readDevices();
        List<EZDeviceInfo> result = new ArrayList<EZDeviceInfo>();
        for (int i = pageIndex * pageSize; i < devices.size() && i < (pageIndex + 1) * pageSize; i++) {
            JSONObject device = devices.getJSONObject(i);
            String serial = device.getString("deviceSerial");
            List<EZCameraInfo> cameras = new ArrayList<EZCameraInfo>();
            JSONArray cameraList = device.getJSONArray("cameraInfoList");
            for (int j = 0; cameraList != null && j < cameraList.size(); j++) {
                JSONObject camera = cameraList.getJSONObject(j);
                cameras.add(new EZCameraInfo(serial, camera.getIntValue("cameraNo"),
                        camera.getString("cameraName"), camera.getIntValue("videoLevel")));
            }
            result.add(new EZDeviceInfo(serial, device.getString("deviceName"), device.getString("deviceCover"), cameras));
        }
        return result;
    }

    /** Adds a device to the account, as the cloud does after a scan (used by CaptureActivity). */
    public synchronized void addDevice(String deviceSerial) throws BaseException {
        JSONArray devices = readDevices();
        for (int i = 0; i < devices.size(); i++) {
            if (deviceSerial.equals(devices.getJSONObject(i).getString("deviceSerial"))) {
                return;
            }
        }
        JSONObject camera = new JSONObject();
        camera.put("cameraNo", 1);
        camera.put("cameraName", deviceSerial);
        JSONArray cameras = new JSONArray();
        cameras.add(camera);
        JSONObject device = new JSONObject();
        device.put("deviceSerial", deviceSerial);
        device.put("deviceName", deviceSerial);
        device.put("cameraInfoList", cameras);
        devices.add(device);
        try {
            File file = dataFile();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), JSON.toJSONString(devices, true).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new BaseException(new ErrorInfo(ERROR_DATA, e.toString()));
        }
    }

    private File dataFile() {
        return new File(System.getProperty("ezviz.devices", "stubs/ezviz/devices.json"));
    }

    private JSONArray readDevices() throws BaseException {
        File file = dataFile();
        if (!file.exists()) {
            return new JSONArray();
        }
        try {
            JSONArray devices = JSON.parseArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return devices == null ? new JSONArray() : devices;
        } catch (Exception e) {
            throw new BaseException(new ErrorInfo(ERROR_DATA, e.toString()));
        }
    }
}
