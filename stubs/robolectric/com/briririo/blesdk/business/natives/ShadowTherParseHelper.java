// Stand-in for the native library "thersdk" behind TherParseHelper (the thermometer maker's code,
// which can't be had): a Robolectric shadow of the helper's native methods, for the test run
// (@Config(shadows = ShadowTherParseHelper.class)); the library is not loaded.
// Frames, either way, are hex text: AA, command, payload length n, n payload bytes, checksum (the
// low byte of the sum of command, length and payload). The thermometer sends 01 hello (any
// payload; the answer to write back is 81 with the same payload), 02 the temperature now
// (2 bytes, 0.01 °C), 03 a history record (4 bytes of seconds since 1970, then the temperature),
// 04 the answer to a setting (the setting's command, then 00 if it took it). The phone sends 11 the
// alert (00 off, FF on), 12 the history rate (1 byte), 13 the clock (4 bytes of seconds since 1970).
package com.briririo.blesdk.business.natives;

import com.briririo.blesdk.business.bean.CommonSetBean;
import com.briririo.blesdk.business.bean.TherConnectBean;
import com.briririo.blesdk.business.bean.TherHistoryBean;
import com.briririo.blesdk.business.bean.TherRealTimeBean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(TherParseHelper.class)
public class ShadowTherParseHelper {

    @Implementation
    protected static void __staticInitializer__() {
        // no System.loadLibrary("thersdk")
    }

    @Implementation
    protected boolean check(String encodedStr) {
        return frame(encodedStr) != null;
    }

    @Implementation
    protected boolean checkHistory(String encodedStr) {
        byte[] frame = frame(encodedStr);
        return frame != null && frame[1] == 0x03;
    }

    @Implementation
    protected Object parseFromBle(String encodedStr) {
        byte[] frame = frame(encodedStr);
        if (frame == null) {
            return null;
        }
        byte[] payload = Arrays.copyOfRange(frame, 3, frame.length - 1);
        if (frame[1] == 0x01) {
            TherConnectBean bean = new TherConnectBean();
            bean.setParse(encode(0x81, payload));
            return bean;
        } else if (frame[1] == 0x02 && payload.length == 2) {
            TherRealTimeBean bean = new TherRealTimeBean();
            bean.setTemperature(number(payload, 0, 2) / 100f);
            return bean;
        } else if (frame[1] == 0x03 && payload.length == 6) {
            TherHistoryBean bean = new TherHistoryBean();
            bean.setTime(number(payload, 0, 4) * 1000);
            bean.setTemperature(number(payload, 4, 2) / 100f);
            return bean;
        } else if (frame[1] == 0x04 && payload.length == 2) {
            CommonSetBean bean = new CommonSetBean();
            bean.setCmd(String.format("%02X", payload[0]));
            bean.setSuccess(payload[1] == 0);
            return bean;
        }
        return null;
    }

    @Implementation
    protected String setAlert(String isAlert) {
        return encode(0x11, bytes(isAlert));
    }

    @Implementation
    protected String setHisRate(String rate) {
        return encode(0x12, bytes(rate));
    }

    @Implementation
    protected String syncTime() {
        long seconds = System.currentTimeMillis() / 1000;
        return encode(0x13, new byte[] {(byte) (seconds >> 24), (byte) (seconds >> 16), (byte) (seconds >> 8), (byte) seconds});
    }

    /** The bytes of hex if they make a whole frame with its checksum, else null. */
    static byte[] frame(String hex) {
        byte[] frame = bytes(hex);
        if (frame == null || frame.length < 4 || frame[0] != (byte) 0xAA || frame.length != (frame[2] & 0xFF) + 4) {
            return null;
        }
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        return (byte) sum == frame[frame.length - 1] ? frame : null;
    }

    static String encode(int command, byte[] payload) {
        StringBuilder hex = new StringBuilder("AA");
        int sum = command + payload.length;
        hex.append(String.format("%02X%02X", command, payload.length));
        for (byte value : payload) {
            hex.append(String.format("%02X", value & 0xFF));
            sum += value;
        }
        return hex.append(String.format("%02X", sum & 0xFF)).toString();
    }

    static byte[] bytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    static long number(byte[] bytes, int index, int length) {
        long value = 0;
        for (int i = index; i < index + length; i++) {
            value = value << 8 | (bytes[i] & 0xFF);
        }
        return value;
    }
}
