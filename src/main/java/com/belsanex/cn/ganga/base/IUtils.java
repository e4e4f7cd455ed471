/*
 * A shared static helper; the tests use it to turn LogMessages arrays into the hex text found in
 * PluginManager's log lines.
 */
package com.belsanex.cn.ganga.base;

public interface IUtils {

    /**
     * Renders bytes as lowercase hex, two digits a byte; it decodes nothing.
     */
    static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte such as (byte) 0x9e at 9e instead of
            // sign-extending it.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
