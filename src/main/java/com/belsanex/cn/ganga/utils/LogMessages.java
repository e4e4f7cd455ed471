/*
 * Fixed byte arrays for the tasks' log lines; the tests hex-render them with IUtils.bytesToString
 * to build the lines they expect.
 */
package com.belsanex.cn.ganga.utils;

/**
 * The tasks' log messages, kept as opaque bytes.
 */
public final class LogMessages {

    public static final byte[] PAY_MSG = {(byte) 0x9e, 0x17, (byte) 0xc4, 0x02};
    public static final byte[] CHARGE_MSG = {(byte) 0x9e, 0x17, (byte) 0xc4, 0x05};
    public static final byte[] EXIT_MSG = {(byte) 0x9e, 0x17, (byte) 0xc4, 0x0b};
    public static final byte[] DESTROY_MSG = {(byte) 0x9e, 0x17, (byte) 0xc4, 0x0e};

    private LogMessages() {
    }
}
