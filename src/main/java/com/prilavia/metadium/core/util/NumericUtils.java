/*
 * Concatenates a series of hex strings into one byte array. Each string is decoded with web3j
 * Numeric and passed through Bytes.expandPadded with bytesLength, in array order.
 */
package com.prilavia.metadium.core.util;

import com.prilavia.android.util.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.web3j.utils.Numeric;

public class NumericUtils {
    public static byte[] hexStringArrayToByteArray(String[] hexString, int bytesLength) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);

        try {
            for (String value: hexString) {
                byte[] bytes = Numeric.hexStringToByteArray(value);

                outputStream.write(Bytes.expandPadded(bytes, bytesLength));
            }
        } catch (IOException e) {
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }

        // Closing a ByteArrayOutputStream has no effect, so its contents can still be read after
        // the finally block.
        return outputStream.toByteArray();
    }
}
