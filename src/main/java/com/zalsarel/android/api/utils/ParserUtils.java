package com.zalsarel.android.api.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Helper class for converting byte data to string representations
 */
public class ParserUtils {
  /** Helper array which is used as lookup-table. */
  private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

  /**
   * Returns the value of the specified characteristic as a hex string.
   * 
   * @return - Hex representation of the characteristic value.
   */
  public static String parse( BluetoothGattCharacteristic characteristic ) {
    byte[] data = characteristic.getValue();

    return parse( data );
  }

  /**
   * Returns the value of the specified descriptor as a hex string.
   * 
   * @return - Hex representation of the descriptor value.
   */
  public static String parse( BluetoothGattDescriptor descriptor ) {
    byte[] data = descriptor.getValue();

    return parse( data );
  }

  /**
   * This method parsers the raw data of the data-packet received from the
   * Bluetooth device to a String representation based on a hex-array.
   * 
   * @param data
   *          - The raw data which was received from the Bluetooth device.
   * @return The raw data in a human-friendly String representation based on a
   *         hex-array, or an empty string if there is no data.
   */
  public static String parse( byte[] data ) {
    // Null or empty input yields "" with no "(0x) " prefix.
    String hex = "";
    if ( data != null && data.length != 0 ) {
      /* Two hex digits per byte, separated by '-' */
      char[] chars = new char[3 * data.length - 1];
      for ( int j = 0; j < data.length; j++ ) {
        // Masking turns a signed byte into 0..255 before indexing, e.g. (byte) 0xAB, which is -85,
        // becomes 171, which gives "AB".
        int v = data[j] & 0xFF;
        chars[j * 3] = HEX_ARRAY[v >>> 4];
        chars[j * 3 + 1] = HEX_ARRAY[v & 0x0F];
        // The last byte has no slot for a separator: {0x01, 0xFF} fills 3*2-1 = 5 chars, giving
        // "(0x) 01-FF".
        if ( j != data.length - 1 )
          chars[j * 3 + 2] = '-';
      }

      hex = "(0x) " + new String( chars );
    }
    return hex;
  }
}
