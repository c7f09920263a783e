package com.ixreno.support.protocol2;

import com.ixreno.support.BleConfig;
import com.ixreno.support.protocol.BleFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen tablet's wire protocol as DataParser and BleDataProtocol read it: markers, state and
 * command codes, the request frames, and the parse state kept across notifications.
 * <p>
 * Input frames are 8 bytes, little-endian: start byte 02 (or 04 while the size handshake is
 * pending), button, then X, Y and pressure as 16-bit values. A tablet without command packets
 * answers the open command ({@link BleConfig#initCommand}) with its limits as such a frame,
 * button 100 (64 hex).
 * <p>
 * A command packet starts with two marker bytes; the opcode is at {@link #opIndex}, the state at
 * {@link #stateIndex} and the payload size right after it:
 * <pre>CD CD 00 00 00 00 00 | opcode | state | size | payload</pre>
 * A notification holds at most 20 bytes, so a packet that starts late in one notification is
 * finished in the next. Bytes are written as {@link BleFrame#formatByte} does ("CD ").
 */
abstract class BaseBleProtocol {
    public boolean debug;
    /**
     * Set once the tablet speaks in command packets (its heartbeat, or its answer to the open
     * command); the limits are then asked with {@link #maxXyFrame}.
     */
    boolean usesCommandPackets;

    /**
     * Has a trailing space as formatByte writes it, so markers match inside a formatted
     * notification.
     */
    final String frameMarker = "CD ";
    final String commandMarker = "CD CD ";

    final String stateOkCode = "00 ";
    final String stateErrorCode = "01 ";

    /**
     * Opcodes, compared at opIndex. The 01 here and the 01 in stateErrorCode differ only by
     * position.
     */
    final String deviceAttrCode = "01 ";
    final String fileInfoCode = "02 ";
    final String singleFileInfoCode = "03 ";
    final String singleFileSuccessCode = "04 ";
    final String deleteAllFileCode = "05 ";
    final String heartBeatCommand = "06 ";
    final String onLineCode = "07 ";

    /**
     * A command tablet's OK answer (opcode 80) to the open command 04 80 ...
     */
    final String expectedFrame = "CD CD 00 00 00 00 00 80 00";

    /** Device attributes request; the answer's next notification holds X, Y, pressure at 12-17. */
    final String maxXyFrame = "CDCD0000000000010000";
    final String maxXyFrameAlt = BleConfig.initCommand;
    /**
     * Opcodes 06 and 02 at index 7, with state and size 00.
     */
    final String[] heartBeatFrame = {"CD", "CD", "00", "00", "00", "00", "00", "06", "00", "00"};
    final String[] fileInfoFrame = {"CD", "CD", "00", "00", "00", "00", "00", "02", "00", "00"};

    /**
     * In formatted text each byte takes 3 characters, so the opcode starts at character 21 and the
     * state at character 24.
     */
    final int opIndex = 7;
    final int stateIndex = 8;
    /** Bytes of a cut packet's header already received in the previous notification. */
    int dataCount = 0;
    /** Opcode of a cut packet whose state and size follow in the next notification. */
    String pendingString = "";

    int fileNum = 0;
    List<BleFrame> fileInfoList = new ArrayList<>();
}
