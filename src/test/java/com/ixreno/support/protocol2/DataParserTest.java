package com.ixreno.support.protocol2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The tablet's file list as DataParser assembles it from notifications: a file-info answer, the
 * file count, then 6-byte records (4 size bytes, 2 index bytes); CD is the marker byte.
 */
public class DataParserTest {
    /**
     * Cast to the byte -51 by notify.
     */
    private static final int CD = 0xCD;

    private final BleDataProtocol parser = new BleDataProtocol();

    @Test
    public void markerByteInsideFileDataIsKept() {
        openFileList(2);
        // 22 CD 22 22 | 02 00: the CD has data on both sides, so it is a size byte.
        notify(0x22, CD, 0x22, 0x22, 0x02, 0x00);
        // The first record plus the one just completed.
        assertEquals(2, parser.fileInfoList.size());
    }

    @Test
    public void interceptedNotificationTakesNoByteFromPastItsMarker() {
        openFileList(10);
        // File bytes 33 33, then a command packet: the list is intercepted.
        notify(0x33, 0x33, CD, CD, 0, 0, 0, 0, 0, 0x09, 0, 0);
        // Follows the intercepting packet. It adds no file byte, neither the 44 before its CD nor
        // the bytes after it.
        notify(0x44, CD, 0x55, 0x66, 0x77, 0x88);
        notify(0x77, 0x77, 0x77);
        // 33 33 77 77 77: five bytes, one short of the second record.
        assertEquals(1, parser.fileInfoList.size());
    }

    @Test
    public void tailOfACutPacketIsParsedOnce() {
        openFileList(10);
        // 13 file bytes (two records and one byte), then a packet cut after its 7 header bytes.
        notify(0x33, 0x33, 0x33, 0x33, 0x33, 0x33, 0x33, 0x33, 0x33, 0x33, 0x33, 0x33, 0x33,
                CD, CD, 0, 0, 0, 0, 0);
        // Its opcode, state and size, then markers at 11 and 13; the tail CD 66 66 66 66 66 66
        // would complete a record for each marker read.
        notify(0x09, 0, 0, 0x44, 0x44, 0x44, 0x44, 0x44, 0x44, 0x44, 0x44, CD, 0x55,
                CD, 0x66, 0x66, 0x66, 0x66, 0x66, 0x66);
        // The first record and two from the 13 file bytes. The cut packet's tail completes none.
        assertEquals(3, parser.fileInfoList.size());
    }

    /** The file-info answer, then the first notification: the count and one record. */
    private void openFileList(int files) {
        // Seven header bytes starting with two markers, then opcode 0x02, state 0 and size 0.
        notify(CD, CD, 0, 0, 0, 0, 0, 0x02, 0, 0);
        // The count byte, then 4 size bytes and 2 index bytes forming the first record.
        notify(files, 0, 0x11, 0x11, 0x11, 0x11, 0x01, 0x00);
        assertEquals(1, parser.fileInfoList.size());
    }

    private void notify(int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        parser.handleReceivedBytes(value);
    }
}
