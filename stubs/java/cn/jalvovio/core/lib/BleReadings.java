// Stand-in for the health-device platform's core plug-in (its reading of the devices' bytes); the real one is the
// platform maker's package and can't be had here.
package cn.jalvovio.core.lib;

import cn.jalvovio.lib.enums.DataTypeEnum;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * What a device notifies, read as the data model's JSON. The meters speak the Bluetooth SIG health
 * profiles (blood pressure 0x2A35, glucose 0x2A18, temperature 0x2A1C, body composition 0x2A9C,
 * pulse oximeter spot-check 0x2A5E, little-endian, SFLOAT/FLOAT values); the band sends a night's
 * sleep on the platform's characteristic 0xFFF1 as deep, light and awake minutes (uint16 each).
 */
final class BleReadings {

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    static final UUID BLOOD_PRESSURE = uuid(0x2A35);
    static final UUID GLUCOSE = uuid(0x2A18);
    static final UUID TEMPERATURE = uuid(0x2A1C);
    static final UUID BODY_COMPOSITION = uuid(0x2A9C);
    static final UUID SPO2 = uuid(0x2A5E);
    static final UUID SLEEP = uuid(0xFFF1);

    static DataTypeEnum type(UUID characteristic) {
        return characteristic.equals(BLOOD_PRESSURE) ? DataTypeEnum.DATA_BLOOD_PRESSURE
                : characteristic.equals(GLUCOSE) ? DataTypeEnum.DATA_BLOOD_GLUCOSE
                : characteristic.equals(TEMPERATURE) ? DataTypeEnum.DATA_TEMPERATURE
                : characteristic.equals(BODY_COMPOSITION) ? DataTypeEnum.DATA_SLIMMING
                : characteristic.equals(SPO2) ? DataTypeEnum.DATA_SPO2
                : characteristic.equals(SLEEP) ? DataTypeEnum.DATA_SLEEP : null;
    }

    private static int u16(byte[] v, int i) {
        return (v[i] & 0xff) | (v[i + 1] & 0xff) << 8;
    }

    /** IEEE 11073 16-bit float: 4-bit exponent, 12-bit mantissa, both signed. */
    private static double sfloat(byte[] v, int i) {
        int raw = u16(v, i);
        int mantissa = raw & 0x0fff;
        mantissa = mantissa >= 0x0800 ? mantissa - 0x1000 : mantissa;
        int exponent = raw >> 12;
        exponent = exponent >= 8 ? exponent - 16 : exponent;
        return mantissa * Math.pow(10, exponent);
    }

    /** IEEE 11073 32-bit float: 8-bit exponent, 24-bit mantissa, both signed. */
    private static double float32(byte[] v, int i) {
        int mantissa = u16(v, i) | (v[i + 2] & 0xff) << 16;
        mantissa = mantissa >= 0x800000 ? mantissa - 0x1000000 : mantissa;
        return mantissa * Math.pow(10, v[i + 3]);
    }

    private static double round(double value, int places) {
        return Math.round(value * Math.pow(10, places)) / Math.pow(10, places);
    }

    /**
     * The reading of one notification. map is what the app passed to fetchBLEConnect (the user's
     * height in cm for the scale's BMI), or null.
     */
    static JSONObject parse(UUID characteristic, byte[] v, Map<?, ?> map) {
        JSONObject o = new JSONObject();
        o.put("measure_time", System.currentTimeMillis());
        o.put("data_source", "ble");
        DataTypeEnum type = type(characteristic);
        if (type == null) {
            return null;
        }
        int flags = v[0] & 0xff;
        switch (type) {
            case DATA_BLOOD_PRESSURE:
                o.put("high_press", (int) Math.round(sfloat(v, 1)));
                o.put("low_press", (int) Math.round(sfloat(v, 3)));
                if ((flags & 4) != 0) {
                    o.put("heart_rate", (int) Math.round(sfloat(v, (flags & 2) != 0 ? 14 : 7)));
                }
                break;
            case DATA_BLOOD_GLUCOSE: {
                // flags, sequence number, base time, [time offset], concentration in kg/L or mol/L
                int at = (flags & 1) != 0 ? 12 : 10;
                double value = (flags & 2) != 0 ? sfloat(v, at) : 0;
                o.put("glucose_value", round((flags & 4) != 0 ? value * 1000 : value * 100000 / 18, 1));
                break;
            }
            case DATA_TEMPERATURE: {
                double value = float32(v, 1);
                o.put("temperature", round((flags & 1) != 0 ? (value - 32) * 5 / 9 : value, 1));
                break;
            }
            case DATA_SLIMMING: {
                int bodyFlags = u16(v, 0);
                int at = 4 + ((bodyFlags & 2) != 0 ? 7 : 0) + ((bodyFlags & 4) != 0 ? 1 : 0);
                double[] fields = new double[12];
                for (int bit = 3; bit <= 11; bit++) {
                    if ((bodyFlags & 1 << bit) != 0) {
                        fields[bit] = u16(v, at);
                        at += 2;
                    }
                }
                double weight = fields[10] * 0.005;
                double height = fields[11] > 0 ? fields[11] * 0.001
                        : map != null && map.get("height") != null ? ((Number) map.get("height")).doubleValue() / 100 : 0;
                o.put("weight", round(weight, 1));
                o.put("fat_ratio", round(u16(v, 2) * 0.1, 1));
                o.put("metabolism", Math.round(fields[3] / 4.184));
                o.put("muscle", round(fields[5] * 0.005, 1));
                // soft lean mass is the fat-free mass less the bone mineral
                o.put("bone_mass", round((fields[6] - fields[7]) * 0.005, 1));
                o.put("moisture", weight > 0 ? round(fields[8] * 0.005 / weight * 100, 1) : 0);
                o.put("bmi", height > 0 ? round(weight / height / height, 1) : 0);
                break;
            }
            case DATA_SPO2:
                o.put("blood_oxygen", (int) Math.round(sfloat(v, 1)));
                o.put("heart_rate", (int) Math.round(sfloat(v, 3)));
                break;
            case DATA_SLEEP: {
                // the model's durations are in seconds
                int deep = u16(v, 0) * 60;
                int light = u16(v, 2) * 60;
                o.put("deep_time", deep);
                o.put("light_time", light);
                o.put("effect_duration", deep + light);
                o.put("duration", deep + light + u16(v, 4) * 60);
                o.put("date_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                break;
            }
            default:
                return null;
        }
        return o;
    }
}
