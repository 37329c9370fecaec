// Stand-in for the health-device platform's core plug-in, which MiaoApplication loads by name and calls by
// reflection; the real one is the platform maker's package and can't be had here.
package cn.jalvovio.core.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jalvovio.lib.MiaoHealth;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.MiaoUnBindAllListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.DeviceListBean;
import cn.jalvovio.lib.model.DeviceTypeBean;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.Spo2Bean;
import cn.jalvovio.lib.model.SportBean;
import cn.jalvovio.lib.model.TemperatureBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.zenmelia.ankangtong.apiClient.UrlConstant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.UUID;

/**
 * The MiaoHealth that MiaoCoreApplication hands out. Catalogue, binding and data calls are posted
 * as forms to the health-device back end (UrlConstant.miaoUrl + "open/..."), each on its own
 * thread, and the listener is called on that thread. The back end answers {status, info, result}:
 * status "1" carries the result, any other status is passed to onError as the code. BLE scan and
 * connect go through the phone's Bluetooth adapter.
 */
class MiaoHealthManager implements MiaoHealth {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private Context context;
    private String openAppId;
    private String openSecret;
    /**
     * Returned by registerUserIdentity; calls for the user's own devices need it.
     */
    private String token;
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    private final HashMap<String, BluetoothGatt> gatts = new HashMap<>();

    void init(Context context, String openAppId, String openSecret) {
        this.context = context;
        this.openAppId = openAppId;
        this.openSecret = openSecret;
    }

    private abstract static class Answer {
        abstract void onResult(Object result);

        abstract void onError(int code, String msg);
    }

    private static JSONObject params(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new JSONObject(map);
    }

    /**
     * Adds app_id, the user token once there is one, and the sign, then posts the form.
     */
    com.alibaba.fastjson.JSONObject post(String path, JSONObject params) throws Exception {
        params.put("app_id", openAppId);
        if (token != null) {
            params.put("token", token);
        }
        params.put("sign", getSign(params));
        StringBuilder body = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            body.append(body.length() > 0 ? "&" : "").append(key).append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlConstant.miaoUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return JSON.parseObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Before init every call answers CODE_ERR_UN_INIT; a user call before registerUserIdentity
     * answers CODE_ERR_UN_REGISTR. A failed request answers -2.
     */
    private void call(final String path, final JSONObject params, boolean needsUser, final Answer answer) {
        if (context == null) {
            answer.onError(CODE_ERR_UN_INIT, MSG_ERR_UN_INIT);
            return;
        }
        if (needsUser && token == null) {
            answer.onError(CODE_ERR_UN_REGISTR, MSG_ERR_UN_REGISTR);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.alibaba.fastjson.JSONObject o;
                try {
                    o = post(path, params);
                } catch (Throwable e) {
                    e.printStackTrace();
                    answer.onError(-2, "网络异常");
                    return;
                }
                if ("1".equals(o.getString("status"))) {
                    answer.onResult(o.get("result"));
                } else {
                    answer.onError(o.getIntValue("status"), o.getString("info"));
                }
            }
        }).start();
    }

    /**
     * Model interfaces are answered from the JSON object behind them: a getter reads the JSON key
     * of its own name (getDevice_sn reads "device_sn"), a number the back end left out reads 0,
     * and nested models and lists of models are answered the same way.
     */
    private static Object bean(final com.alibaba.fastjson.JSONObject json, Class<?> clazz) {
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (args != null || !name.startsWith("get") || name.length() < 4) {
                    return json.invoke(proxy, method, args);
                }
                Object value = json.get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                Type type = method.getGenericReturnType();
                if (type instanceof ParameterizedType && value instanceof JSONArray
                        && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class
                        && ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).isInterface()) {
                    return list(value, (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]);
                }
                if (value instanceof com.alibaba.fastjson.JSONObject && method.getReturnType().isInterface()) {
                    return bean((com.alibaba.fastjson.JSONObject) value, method.getReturnType());
                }
                return TypeUtils.cast(value == null && method.getReturnType().isPrimitive() ? 0 : value, type, ParserConfig.getGlobalInstance());
            }
        });
    }

    private static <T> ArrayList<T> list(Object result, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        for (Object o : (JSONArray) result) {
            list.add(clazz.cast(bean((com.alibaba.fastjson.JSONObject) o, clazz)));
        }
        return list;
    }

    /**
     * MD5 of the params sorted by key as k=v joined by &amp;, followed by &amp;secret=openSecret.
     */
    @Override
    public String getSign(JSONObject params) {
        StringBuilder text = new StringBuilder();
        TreeSet<String> keys = new TreeSet<>();
        Iterator<String> it = params.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        for (String key : keys) {
            text.append(key).append('=').append(params.optString(key)).append('&');
        }
        text.append("secret=").append(openSecret);
        StringBuilder sign = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                sign.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign.toString();
    }

    @Override
    public void registerUserIdentity(String pusherId, final MiaoRegisterListener listener) {
        call("open/user/register", params("identity", pusherId), false, new Answer() {
            @Override
            void onResult(Object result) {
                token = TypeUtils.castToString(result);
                listener.onRegisterSuccess();
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /**
     * The app passes the device type id first and the page second.
     */
    @Override
    public void fetchDeviceList(long deviceType, int page, MiaoDeviceListListener listener) {
        deviceList("open/device/list", params("type_id", deviceType, "page", page), listener);
    }

    @Override
    public void fetchSearchDevice(long page, String keyword, MiaoDeviceListListener listener) {
        deviceList("open/device/search", params("page", page, "keyword", keyword), listener);
    }

    private void deviceList(String path, JSONObject params, final MiaoDeviceListListener listener) {
        call(path, params, false, new Answer() {
            @Override
            void onResult(Object result) {
                listener.onDeviceLisResponse((DeviceListBean) bean((com.alibaba.fastjson.JSONObject) result, DeviceListBean.class));
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void fetchUserDeviceList(int page, final MiaoUserDeviceListListener listener) {
        call("open/user/deviceList", params("page", page), true, new Answer() {
            @Override
            void onResult(Object result) {
                listener.onUserDeviceListResponse((BindDeviceListBean) bean((com.alibaba.fastjson.JSONObject) result, BindDeviceListBean.class));
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void fetchDeviceTypeList(final MiaoDeviceTypeListener listener) {
        call("open/device/typeList", params(), false, new Answer() {
            @Override
            void onResult(Object result) {
                listener.onDeviceTyapeResponse(list(result, DeviceTypeBean.class));
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void bindDevice(String deviceSn, String deviceNo, final MiaoBindListener listener) {
        call("open/device/bind", params("device_sn", deviceSn, "device_no", deviceNo), true, new Answer() {
            @Override
            void onResult(Object result) {
                listener.onBindDeviceSuccess(TypeUtils.castToString(result));
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void checkDevice(String deviceSn, String deviceNo, final MiaoCheckBindListener listener) {
        call("open/device/check", params("device_sn", deviceSn, "device_no", deviceNo), true, new Answer() {
            @Override
            void onResult(Object result) {
                listener.onCheckBindRespone(TypeUtils.castToInt(result));
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void unbindDevice(String deviceSn, String deviceNo, final MiaoUnBindListener listener) {
        call("open/device/unbind", params("device_sn", deviceSn, "device_no", deviceNo), true, new Answer() {
            @Override
            void onResult(Object result) {
                listener.onUnBindResponse(TypeUtils.castToInt(result));
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void unbindAllDevice(final MiaoUnBindAllListener listener) {
        call("open/device/unbindAll", params(), true, new Answer() {
            @Override
            void onResult(Object result) {
                listener.onUnBindAllResponse(TypeUtils.castToInt(result));
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /**
     * The app passes device_sn and device_no, and 0 for both dates; the dates are sent as given.
     */
    @Override
    public void fetchApiDeviceData(String deviceSn, String deviceNo, long startDate, long endDate, final DataTypeEnum dataType, final MiaoQueryApiDataListener listener) {
        final Class<? extends DataBean> clazz = beanClass(dataType);
        if (clazz == null) {
            listener.onError(0, "不支持的数据类型");
            return;
        }
        call("open/data/list", params("device_sn", deviceSn, "device_no", deviceNo, "start_date", startDate, "end_date", endDate, "data_type", dataType.getCode()), true, new Answer() {
            @Override
            void onResult(Object result) {
                listener.onApiDataResponse(dataType, list(result, clazz));
            }

            @Override
            void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    private static Class<? extends DataBean> beanClass(DataTypeEnum dataType) {
        if (dataType == null) {
            return null;
        }
        switch (dataType) {
            case DATA_SPORT:
                return SportBean.class;
            case DATA_SLEEP:
                return SleepBean.class;
            case DATA_BLOOD_PRESSURE:
                return BloodPressureBean.class;
            case DATA_BLOOD_GLUCOSE:
                return BloodGlucoseBean.class;
            case DATA_TEMPERATURE:
                return TemperatureBean.class;
            case DATA_SLIMMING:
                return SlimmingBean.class;
            case DATA_HEART:
                return HeartBean.class;
            case DATA_SPO2:
                return Spo2Bean.class;
            default:
                return null;
        }
    }

    /**
     * Scans for scanTime ms and answers, on the main thread, every device whose advertised name
     * contains deviceSn, as {"name", "mac"}. Without an enabled adapter the list is empty.
     */
    @Override
    public void scanBLEDevice(String productKey, final String deviceSn, long scanTime, final MiaoScanBleListener listener) {
        final ArrayList<HashMap<String, String>> devices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        stopScanBLEDevice();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            listener.onScanbleResponse(devices);
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getDevice().getName();
                String mac = result.getDevice().getAddress();
                if (name == null || !name.toUpperCase().contains(deviceSn.toUpperCase())) {
                    return;
                }
                for (HashMap<String, String> device : devices) {
                    if (device.get("mac").equals(mac)) {
                        return;
                    }
                }
                HashMap<String, String> device = new HashMap<>();
                device.put("name", name);
                device.put("mac", mac);
                devices.add(device);
            }
        };
        scanCallback = callback;
        scanner.startScan(callback);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanCallback == callback) {
                    stopScanBLEDevice();
                }
                listener.onScanbleResponse(devices);
            }
        }, scanTime);
    }

    @Override
    public void stopScanBLEDevice() {
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    /**
     * connectTime carries the device's MAC (the device_no chosen from the scan). Status 1 on
     * connect, 2 once the device's notifications are on, 3 on disconnect. What the device then
     * sends is passed on through onBleDeviceMsg as hex, and each reading (BleReadings) through
     * onBleDataResponse.
     */
    @Override
    public void fetchBLEConnect(String productKey, final String deviceSn, String connectTime, final HashMap map, final MiaoConnectBleListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(connectTime)) {
            listener.onBleDataErr();
            return;
        }
        final String mac = connectTime;
        BluetoothGatt gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, new BluetoothGattCallback() {
            private final LinkedList<BluetoothGattDescriptor> pending = new LinkedList<>();

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    listener.onBleStatusChange(1, "连接成功");
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    synchronized (gatts) {
                        gatts.remove(mac);
                    }
                    gatt.close();
                    listener.onBleStatusChange(3, "连接断开");
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
                        if (descriptor != null && (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                            gatt.setCharacteristicNotification(c, true);
                            descriptor.setValue((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            pending.add(descriptor);
                        }
                    }
                }
                onDescriptorWrite(gatt, null, BluetoothGatt.GATT_SUCCESS);
            }

            /**
             * Descriptors are written one at a time; when none is left the measurement starts.
             */
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (pending.isEmpty()) {
                    listener.onBleStatusChange(2, "开始测量");
                } else {
                    gatt.writeDescriptor(pending.removeFirst());
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                StringBuilder hex = new StringBuilder();
                for (byte b : characteristic.getValue()) {
                    hex.append(String.format("%02X", b));
                }
                listener.onBleDeviceMsg(0, hex.toString());
                DataTypeEnum type = BleReadings.type(characteristic.getUuid());
                com.alibaba.fastjson.JSONObject reading = BleReadings.parse(characteristic.getUuid(), characteristic.getValue(), map);
                if (reading != null) {
                    reading.put("device_sn", deviceSn);
                    reading.put("device_no", mac);
                    listener.onBleDataResponse(type, (DataBean) bean(reading, beanClass(type)));
                }
            }
        });
        synchronized (gatts) {
            gatts.put(mac, gatt);
        }
    }

    /**
     * 1 from fetchBLEConnect of this MAC until the device disconnects, else 0.
     */
    @Override
    public int checkDeviceConnect(String deviceId) {
        synchronized (gatts) {
            return gatts.containsKey(deviceId) ? 1 : 0;
        }
    }

    @Override
    public void disConnectAll() {
        ArrayList<BluetoothGatt> all;
        synchronized (gatts) {
            all = new ArrayList<>(gatts.values());
        }
        // a disconnect may be reported at once, and then leaves gatts
        for (BluetoothGatt gatt : all) {
            gatt.disconnect();
        }
    }
}
