/*
 * Byte array helpers: concat joins arrays in argument order into one new array, and expandPadded
 * left-pads with zero bytes to a fixed length.
 */
package com.prilavia.android.util;

public class Bytes {
    public static byte[] concat(byte[]... bins) {
        int length = 0;

        for(byte[] a : bins)
            length += a.length;

        byte[] c = new byte[length];

        int o = 0;
        for(byte[] a : bins) {
            System.arraycopy(a, 0, c, o, a.length);
            o += a.length;
        }

        return c;
    }

    public static byte[] expandPadded(byte[] bins, int length) {
        if(length < bins.length)
            throw new RuntimeException("Input is to large target length");

        // Equal length returns the input array itself, not a copy. Otherwise {1,2} padded to
        // length 4 becomes {0,0,1,2}.
        if(length == bins.length) return bins;

        byte[] expanded = new byte[length];

        System.arraycopy(bins, 0, expanded, length - bins.length, bins.length);

        return expanded;
    }
}
