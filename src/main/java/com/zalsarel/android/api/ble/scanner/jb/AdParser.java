/*
 * Walks a BLE advertisement payload as a chain of length-prefixed fields and returns the first
 * manufacturer-specific field (type 0xFF), wrapped in a TypeManufacturerData, or null when there
 * is none. parseAdData collects every such field and parseManufacturer keeps only the first.
 */
package com.zalsarel.android.api.ble.scanner.jb;

import java.util.ArrayList;

public class AdParser {

    private static ArrayList<TypeManufacturerData> parseAdData(byte[] adv_data) {
        int field_length, field_name, index = 0;
        int length = adv_data.length;
        ArrayList<TypeManufacturerData> list = new ArrayList<TypeManufacturerData>();

        // Each field is laid out as length, type, data, where length counts the type byte plus the
        // data; the index + 1 < length test ensures the type byte exists.
        while (index + 1 < length) {
            field_length = adv_data[index] & 0xFF;

            // A zero length ends the payload. A field whose last byte would fall at or past the
            // end also stops parsing: with length 10, index 6 and field_length 4, 6 + 4 >= 10, so
            // the loop breaks.
            if ((field_length == 0) || (index + field_length >= length)) {
                break;
            }

            field_name = adv_data[index + 1] & 0xFF;
            TypeManufacturerData data = null;
            switch (field_name) {
                case 0xff:
                    // Data begins after the length and type bytes, and its size is field_length
                    // minus the one type byte.
                    data = new TypeManufacturerData(adv_data, index + 2,
                            field_length - 1);
                    break;
                default:
                    data = null;
                    break;
            }
            
            if (data != null) {
                list.add(data);
            }
            // Skipping the length byte plus field_length bytes lands on the next field's length
            // byte.
            index += field_length + 1;
        }

        return list;
    }

    public static TypeManufacturerData parseManufacturer(byte[] adv_data) {
        ArrayList<TypeManufacturerData> list = parseAdData(adv_data);

        if (list == null || list.isEmpty()) {
            return null;
        }

        // When several manufacturer fields are present, only the first one is returned.
        TypeManufacturerData manufacturerData = list.get(0);
        if (manufacturerData != null) {
            return manufacturerData;
        }

        return null;
    }
}
