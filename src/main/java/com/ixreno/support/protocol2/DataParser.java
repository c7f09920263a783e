/*
 * Screens every notification before frame parsing. handleReceivedBytes recognises command replies
 * by commandMarker, reads their opcode, state and payload-size bytes, and switches into modes that
 * claim later notifications. A device-attribute reply makes the next notification become a
 * synthetic code 100 frame, after which FileInfoThread requests the file list. The file-info reply
 * makes later notifications become 4-byte size plus 2-byte index records in fileInfoList. Replies
 * split across notifications are stitched together through inspectFlag, inspectCommandFlag and
 * pendingString.
 */
package com.ixreno.support.protocol2;

import android.support.annotation.NonNull;

import com.ixreno.support.log.Logger;
import com.ixreno.support.protocol.BleFrame;

import java.util.Timer;

abstract class DataParser extends BaseBleProtocol {
    /**
     * Set by a device-attribute reply. The next notification is consumed whole by handleGetMaxXy,
     * which clears the flag.
     */
    private boolean getMaxXyFlag;
    /**
     * Set by a file-info reply. The next notification without commandMarker supplies fileNum and
     * the first records, then the flag is cleared.
     */
    private boolean getFileInfoFlag;
    /**
     * True while later notifications are still read as file data. It is set after the first chunk,
     * and cleared when fileInfoList reaches fileNum - 1 entries or when a reply's marker lies past
     * offset 12.
     */
    private boolean fileListComplete;
    /**
     * Set when a reply's tail was routed into file-info parsing. parseFileInfoBytes then copies
     * only from marker bytes, and the next command reply sets fileListComplete again.
     */
    private boolean interceptFlag;
    /**
     * inspectFlag marks a reply header that continues in the next notification. inspectCommandFlag
     * adds that the header sits dataCount bytes before opIndex there; without it, the opcode is
     * already in pendingString.
     */
    private boolean inspectFlag = false;
    private boolean inspectCommandFlag = false;
    private int logicCounter = 0;
    private boolean pendingFlag = false;
    /**
     * The record being built: 4 size bytes, then 2 index bytes. The counters persist across
     * notifications.
     */
    private byte[] fileSizeBytes = new byte[4];
    private int sizeByteCount = 0;
    private byte[] indexBytes = new byte[2];
    private int indexCount = 0;
    private Timer fileTimer = new Timer();
    private static boolean fastMode = false;

    DataParser() {
        fileListComplete = false;
        interceptFlag = false;
        getMaxXyFlag = false;
        getFileInfoFlag = false;
    }

    static boolean isFastMode() {
        return fastMode;
    }

    /**
     * BleDataProtocol implements these hooks. parseReceivedData receives both synthetic frames and
     * slices cut from replies.
     */
    abstract boolean sendBytes(byte[] bytes);

    abstract int getLogicCount();

    abstract boolean sendHexString(String s);

    abstract void startHeartBeat();

    abstract void parseReceivedData(byte[] bytes);

    abstract void reportString(String s);

    abstract void notifyState(int i);

    // Asks the device for its file information list
    void getFileInformationData() {
        // The reply's opcode matches fileInfoCode, which sets getFileInfoFlag unless a list is
        // already being read.
        sendBytes(BleFrame.parseHex(fileInfoFrame));
        Logger.getInstance().d("Get file information! 获取文件信息。");
    }

    /**
     * Checked before reading offsets derived from opIndex, stateIndex or dataCount, which can fall
     * outside short notifications.
     */
    private static boolean inRange(@NonNull byte[] data, int index) {
        return index >= 0 && index < data.length;
    }

    /**
     * Non-marker bytes are stored. A marker byte is stored only when both neighbours exist and are
     * non-markers. For example, in A, M, B the marker is kept, in M, M both are dropped, and a
     * marker at index 0 is dropped.
     */
    private void collectFileInfoByte(@NonNull byte[] dataOnes, int i, int length) {
        if (!inRange(dataOnes, i)) {
            return;
        }
        if (!BleFrame.formatByte(dataOnes[i]).contains(frameMarker)) {
            storeFileInfoByte(dataOnes, i);
        } else {
            int ifBefore = i - 1;
            int ifNext = i + 1;
            if (ifBefore >= 0 && ifNext < length && !BleFrame.formatByte(dataOnes[ifBefore]).contains(frameMarker) && !BleFrame.formatByte(dataOnes[ifNext]).contains(frameMarker)) {
                storeFileInfoByte(dataOnes, i);
            }
        }
    }

    /**
     * skipHead drops the first two bytes; it is used for the chunk that also supplied fileNum.
     * interceptFlag is cleared on every return.
     */
    private void parseFileInfoBytes(@NonNull byte[] dataOnes, boolean skipHead) {
        int start = skipHead ? 2 : 0;
        int len = dataOnes.length;

        for (int i = start; i < len; ++i) {
            // After an interception, only marker bytes start a copy of the tail; the marker is
            // the copy's first byte.
            if (interceptFlag) {
                String s = BleFrame.formatByte(dataOnes[i]);
                if (s.contains(frameMarker)) {
                    byte[] b = new byte[dataOnes.length - i];
                    System.arraycopy(dataOnes, i, b, 0, dataOnes.length - i);
                    collectFileInfoByte(b, 0, b.length);
                }
            } else {
                collectFileInfoByte(dataOnes, i, len);
            }
        }

        interceptFlag = false;
    }

    /**
     * Fills 4 size bytes, then 2 index bytes. The sixth byte completes a BleFrame with the size as
     * data and the index as payload, appends it, and allocates fresh arrays for the next record.
     * Bytes are ignored once fileInfoList holds fileNum entries.
     */
    private void storeFileInfoByte(@NonNull byte[] dataOnes, int i) {
        if (fileInfoList.size() < fileNum) {
            if (sizeByteCount < 4) {
                fileSizeBytes[sizeByteCount] = dataOnes[i];
                sizeByteCount++;
                if (sizeByteCount == 4) {
                    indexCount = 0;
                    Logger.getInstance().d("byteFileSize : " + BleFrame.toHexString(fileSizeBytes));
                }
            } else if (indexCount < 2) {
                indexBytes[indexCount] = dataOnes[i];
                ++indexCount;
                if (indexCount == 2) {
                    BleFrame bleFile = new BleFrame();
                    bleFile.setData(fileSizeBytes);
                    bleFile.setPayload(indexBytes);
                    bleFile.setEnabled(false);
                    fileInfoList.add(bleFile);
                    Logger.getInstance().d("byteIndexes : " + BleFrame.toHexString(indexBytes));
                    fileSizeBytes = new byte[4];
                    indexBytes = new byte[2];
                    // Example: with fileNum 3, file mode ends after the second record. An error is
                    // also reported when dataOnes.length - i exceeds 16 at that point.
                    if (fileInfoList.size() == fileNum - 1) {
                        if (dataOnes.length-i > 16) {
                            reportString("Error acquiring the total number of files !!!");
                        }

                        fileListComplete = false;
                    }

                    Logger.getInstance().d("deviceFileBeanList.size() ：" + fileInfoList.size() + ",fileNum+2 : " + (fileNum + 2));
                    sizeByteCount = 0;
                }
            } else {
                Logger.getInstance().i("error getFileInformationResponse!! --> dataLogicCount ：" + getLogicCount());
            }
        }

    }

    /**
     * Builds a frame starting 0x02, 100 so parseReceivedData takes it as a code 100 reply, which
     * is reported only while commandPendingFlag is set. Bytes 2–7 come from offsets 12–19,
     * skipping markers; with no markers there, offsets 18 and 19 find no slot. The frame is parsed
     * only when byte 5 is non-zero. FileInfoThread starts either way.
     */
    private void handleGetMaxXy(@NonNull byte[] dataOnes) {
        byte[] byteMax = new byte[8];
        byteMax[0] = 2;
        byteMax[1] = 100;
        int count = 2;

        for (int i = 0; i < dataOnes.length; ++i) {
            if (i >= 12 && i <= 19) {
                String byteHex = BleFrame.formatByte(dataOnes[i]);
                if (!byteHex.contains(frameMarker)) {
                    if (count < byteMax.length) {
                        byteMax[count] = dataOnes[i];
                        ++count;
                    }
                } else {
                    Logger.getInstance().i("gL : " + byteHex);
                }
            }
        }

        String maxStr = BleFrame.toHexString(byteMax);
        if (byteMax[5] != 0) {
            parseReceivedData(byteMax);
            Logger.getInstance().d("byteMax maxStr : " + maxStr);
        } else {
            Logger.getInstance().i("error maxStr : " + maxStr + ",dataLogicCount ：" + getLogicCount());
        }

        getMaxXyFlag = false;
        new FileInfoThread(this).start();
    }

    /**
     * Returns true when the bytes were consumed here, and false to hand them to parseReceivedData.
     * Checks run in order: a pending max X/Y read wins, then file-info mode, then reply-header
     * handling. A notification without commandMarker and with no split pending returns false.
     */
    final synchronized boolean handleReceivedBytes(@NonNull byte[] dataOnes) {
        String hexString = BleFrame.toHexString(dataOnes);
        Logger.getInstance().d("base : " + hexString + ",getMaxXyFlag : " + getMaxXyFlag);
        String stringOne;
        String stringTwo;
        int i;
        int len;
        String byteHex;
        byte[] slice;
        if (getMaxXyFlag) {
            handleGetMaxXy(dataOnes);
            return true;
        }

        if (getFileInfoFlag || fileListComplete) {
            // Chunks without commandMarker are pure file data. The first one after the file-info
            // reply also supplies fileNum from the low 16 bits of BleFrame.bytesToLong.
            if (!hexString.contains(commandMarker)) {
                if (getFileInfoFlag && !fileListComplete) {
                    fileNum = (short) (BleFrame.bytesToLong(dataOnes) & 65535L);
                    Logger.getInstance().i("fileNum : " + fileNum);
                    parseFileInfoBytes(dataOnes, true);
                    fileListComplete = true;
                } else {
                    parseFileInfoBytes(dataOnes, false);
                }

                getFileInfoFlag = false;
                return true;
            }

            // The chunk also holds a command reply, so bytes are stored as file data up to it.
            // Isolated markers are stored and markers at either end are skipped. At the first
            // marker touching another marker the loop stops; that marker is stored only if the
            // following byte is not a marker.
            len = dataOnes.length;

            for (i = 0; i < len; ++i) {
                byteHex = BleFrame.formatByte(dataOnes[i]);
                if (byteHex.contains(frameMarker)) {
                    int ifBefore = i - 1;
                    if (ifBefore < 0) {
                        continue;
                    }
                    int ifNext = i + 1;
                    if (ifNext >= len) {
                        continue;
                    }
                    if (BleFrame.formatByte(dataOnes[ifBefore]).contains(frameMarker) || BleFrame.formatByte(dataOnes[ifNext]).contains(frameMarker)) {
                        if (hexString.contains(commandMarker)) {
                            if (!BleFrame.formatByte(dataOnes[ifNext]).contains(frameMarker)) {
                                storeFileInfoByte(dataOnes, i);
                            }
                            break;
                        }

                        continue;
                    }
                }

                storeFileInfoByte(dataOnes, i);
            }
        }

        if (!hexString.contains(commandMarker) && !inspectFlag && !inspectCommandFlag) {
            return false;
        }

        // A reply that follows an intercepted tail puts the parser back into file-info mode.
        if (interceptFlag) {
            fileListComplete = true;
        }

        String operationCode;
        String state;
        String payLoadSize;
        boolean expectedReplyMatched;
        // Second half of a reply that started past offset 12. Example: a marker at offset 15 of a
        // 20-byte notification gave dataCount 5, so opcode, state and size are read here at
        // opIndex - 5, -4 and -3.
        if (inspectFlag && inspectCommandFlag && !hexString.contains(commandMarker)) {
            if (!inRange(dataOnes, opIndex - dataCount) || !inRange(dataOnes, opIndex - dataCount + 2)) {
                pendingString = "";
                inspectFlag = false;
                inspectCommandFlag = false;
                reportString("data error!");
                return true;
            }
            operationCode = BleFrame.formatByte(dataOnes[opIndex - dataCount]);
            state = BleFrame.formatByte(dataOnes[opIndex - dataCount + 1]);
            payLoadSize = BleFrame.formatByte(dataOnes[opIndex - dataCount + 2]);
            if (hexString.contains(frameMarker)) {
                len = dataOnes.length;

                for (i = 0; i < len; ++i) {
                    stringOne = BleFrame.formatByte(dataOnes[i]);
                    Logger.getInstance().d("0 stringData : " + stringOne);
                    // A marker in the first 11 bytes restarts parsing there: as frames normally,
                    // or as file data while the list is expected, which also sets interceptFlag.
                    if (stringOne.contains(frameMarker) && i < 11) {
                        slice = new byte[dataOnes.length - i];
                        System.arraycopy(dataOnes, i, slice, 0, dataOnes.length - i);
                        if (!fileListComplete) {
                            parseReceivedData(slice);
                        } else {
                            parseFileInfoBytes(slice, false);
                            interceptFlag = true;
                        }
                        break;
                    }

                    // The tail is parsed once, however many markers follow.
                    if (fileListComplete && stringOne.contains(frameMarker) && dataCount >= 0 && dataCount <= dataOnes.length) {
                        byte[] tail = new byte[dataCount];
                        System.arraycopy(dataOnes, dataOnes.length - dataCount, tail, 0, tail.length);
                        parseFileInfoBytes(tail, false);
                        break;
                    }
                }
            }

            // Split state is cleared whether or not parsing succeeded; i is reset only for the log
            // line.
            pendingString = "";
            inspectFlag = false;
            inspectCommandFlag = false;
            i = 0;
        } else if (inspectFlag && !pendingString.equals("") && !hexString.contains(commandMarker)) {
            if (dataOnes.length < 2) {
                pendingString = "";
                inspectFlag = false;
                inspectCommandFlag = false;
                reportString("data error!");
                return true;
            }
            operationCode = pendingString;
            state = BleFrame.formatByte(dataOnes[0]);
            payLoadSize = BleFrame.formatByte(dataOnes[1]);
            if (hexString.contains(frameMarker)) {
                len = dataOnes.length;

                for (i = 0; i < len; ++i) {
                    stringOne = BleFrame.formatByte(dataOnes[i]);
                    Logger.getInstance().d("1 stringData : " + stringOne);
                    if (stringOne.contains(frameMarker)) {
                        slice = new byte[dataOnes.length - i];
                        System.arraycopy(dataOnes, i, slice, 0, dataOnes.length - i);
                        if (!fileListComplete) {
                            parseReceivedData(slice);
                        } else {
                            parseFileInfoBytes(slice, false);
                            interceptFlag = true;
                        }
                        break;
                    }
                }
            }

            pendingString = "";
            inspectFlag = false;
            inspectCommandFlag = false;
            i = 0;
        } else if (!inspectFlag && !inspectCommandFlag && hexString.contains(commandMarker)) {
            pendingString = "";
            len = dataOnes.length;
            i = 0;

            while (i < len) {
                stringOne = BleFrame.formatByte(dataOnes[i]);
                Logger.getInstance().d("2 stringData : " + stringOne);
                if (stringOne.contains(frameMarker)) {
                    Logger.getInstance().i("inspectCommand count : " + i);
                    break;
                }

                ++i;
            }

            // no frame marker found
            if (i >= len) {
                i = 0;
            }

            // Bytes before a marker at offset 1–19 go to parseReceivedData, or, while the list is
            // expected, only interceptFlag is set. Past offset 12 the header does not fit, so
            // dataCount keeps how many reply bytes arrived and the rest is awaited. For example, a
            // marker at 14 of 20 gives dataCount 6. At exactly 12 the opcode is saved to
            // pendingString.
            if (i > 0 && i < 20) {
                if (!fileListComplete) {
                    slice = new byte[i];
                    System.arraycopy(dataOnes, 0, slice, 0, i);
                    parseReceivedData(slice);
                } else {
                    interceptFlag = true;
                }

                if (i > 11) {
                    inspectFlag = true;
                    if (i > 12) {
                        pendingString = "";
                        fileListComplete = false;
                        dataCount = dataOnes.length - i;
                        if (dataCount > 7) {
                            Logger.getInstance().i("count>12 logic error --> dataLogicCount ：" + getLogicCount());
                        }

                        inspectCommandFlag = true;
                    } else if (inRange(dataOnes, opIndex + i)) {
                        inspectCommandFlag = false;
                        pendingString = BleFrame.formatByte(dataOnes[opIndex + i]);
                    } else {
                        inspectFlag = false;
                        inspectCommandFlag = false;
                        reportString("data error!");
                    }

                    return true;
                }
            }

            // Out-of-range offsets report "data error!" and leave the mode flags unchanged.
            if (!inRange(dataOnes, opIndex + i) || !inRange(dataOnes, stateIndex + i) || !inRange(dataOnes, stateIndex + i + 1)) {
                reportString("data error!");
                return true;
            }

            operationCode = BleFrame.formatByte(dataOnes[opIndex + i]);
            state = BleFrame.formatByte(dataOnes[stateIndex + i]);
            payLoadSize = BleFrame.formatByte(dataOnes[stateIndex + i + 1]);
        } else {
            // Reached in cases such as a command reply arriving while a split is still pending.
            // The header is read at fixed offsets and the inspection flags stay as they are.
            Logger.getInstance().i("is else");
            if (!inRange(dataOnes, opIndex) || !inRange(dataOnes, stateIndex) || !inRange(dataOnes, stateIndex + 1)) {
                reportString("data error!");
                return true;
            }
            operationCode = BleFrame.formatByte(dataOnes[opIndex]);
            state = BleFrame.formatByte(dataOnes[stateIndex]);
            payLoadSize = BleFrame.formatByte(dataOnes[stateIndex + 1]);
            i = 0;
        }

        Logger.getInstance().i("count : " + i + ",dataCount ：" + dataCount);
        Logger.getInstance().d("isDataLogicInterceptFlag inspectCommand OperationCode : " + operationCode + ",state : " + state);
        Logger.getInstance().i("isDataLogicInterceptFlag inspectCommand payLoadSize : " + payLoadSize);
        reportString("OperationCode : " + operationCode + ",state : " + state + "payLoadSize : " + payLoadSize);
        // A matching expectedFrame is accepted once, switching usesCommandPackets on, and suppresses the
        // opcode dispatch for that reply.
        if (state.contains(stateOkCode)) {
            expectedReplyMatched = false;

            if (!usesCommandPackets) {
                // Both strings have their spaces removed, so spacing differences between
                // expectedFrame and the hex string do not affect the match.
                stringOne = expectedFrame.replaceAll(" ", "");
                stringTwo = hexString.replaceAll(" ", "");
                Logger.getInstance().d("getMaxCommendLogic isFaOrFdFlag client return strOne :" + stringOne + ",strTwo :" + stringTwo + "," + stringTwo.contains(stringOne) + ",isFaOrFdFlag ：" + usesCommandPackets);
                if (stringTwo.contains(stringOne)) {
                    expectedReplyMatched = true;
                    usesCommandPackets = true;
                }
            }

            // Dispatch by opcode. Device attributes arm getMaxXyFlag, and file info arms
            // getFileInfoFlag unless a list is already being read. The heartbeat opcode switches
            // to command packets and answers with heartBeatFrame. Online notifies states 0 then
            // 18, and single-file success starts a heartbeat thread. Unlisted opcodes also return
            // true.
            if (!expectedReplyMatched) {
                if (operationCode.contains(deviceAttrCode)) {
                    Logger.getInstance().i("command deviceAttrResponse");
                    getMaxXyFlag = true;
                } else if (operationCode.contains(fileInfoCode)) {
                    Logger.getInstance().i("command getFileInformationResponse");
                    if (!interceptFlag && !fileListComplete) {
                        getFileInfoFlag = true;
                    }
                } else if (operationCode.contains(singleFileInfoCode)) {
                    Logger.getInstance().i("command getSingleFileInformationResponse");
                } else if (operationCode.contains(heartBeatCommand)) {
                    usesCommandPackets = true;

                    sendBytes(BleFrame.parseHex(heartBeatFrame));

                    Logger.getInstance().i("command heartBeat");
                } else if (operationCode.contains(onLineCode)) {
                    Logger.getInstance().i("command onLine callback");
                    notifyState(0);
                    notifyState(18);
                } else if (operationCode.contains(singleFileSuccessCode)) {
                    Logger.getInstance().i("command singleFileSuccess");
                    startHeartBeat();
                } else {
                    if (!operationCode.contains(deleteAllFileCode)) {
                        return true;
                    }

                    Logger.getInstance().i("command deleteAllFileResponse");
                }
            }

            return true;
        } else {
            // A state other than OK is only logged; the notification still counts as consumed.
            if (state.contains(stateErrorCode)) {
                Logger.getInstance().i("command stateError!! dataLogicCount ：" + getLogicCount());
            } else {
                Logger.getInstance().i("command error!! dataLogicCount ：" + getLogicCount());
            }

            return true;
        }
    }
}
