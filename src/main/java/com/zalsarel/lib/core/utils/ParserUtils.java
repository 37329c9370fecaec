package com.zalsarel.lib.core.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public class ParserUtils {

    final private static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    
    /**
     * 
     * @param characteristic
     * @return converted value of a characteristic 
     */
    public static String parse(BluetoothGattCharacteristic characteristic)
    {
        byte[] value = characteristic.getValue();
        return parse(value);
    }
    
    /**
     * 
     * @param descriptor
     * @return converted value of the descriptor 
     */
    public static String parse(BluetoothGattDescriptor descriptor)
    {
        byte[] value = descriptor.getValue();
        return parse(value);
    }
    
    /**
     * 
     * @param data - raw bytes
     * @return hex string in format "(0x) xx-xx-xx...", or "" for null or empty data
     */
    public static String parse(byte[] data)
    {
        if(data == null || data.length == 0) return "";
        
        // Two hex digits per byte plus a dash between bytes, so 3 bytes need 8 chars, as in
        // "AB-CD-EF".
        char[] out = new char[data.length * 3 - 1];
        for(int j = 0 ; j < data.length; j++) {
            // Masking drops the sign, so a byte such as 0x9C indexes 156 and not a negative value.
            int v = data[j] & 0xFF;
            out[j * 3] = HEX_ARRAY[v >>> 4];
            out[j * 3 + 1] = HEX_ARRAY[v & 0x0F];
            // The last byte has no slot for a trailing dash.
            if(j != data.length - 1)
                out[j * 3 + 2] = '-';
        }
        String hexa = new String(out);
        return "(0x) "+hexa;
        
    }
}
