/*
 * Declares the UUIDs that the GATT code matches against and two callbacks, one for status codes
 * and one for text messages. The UUIDs are services ffe0 and fff0, characteristics 00000002,
 * 00000003, ffe1, fff1 and fff2, and the client characteristic configuration descriptor 2902.
 * serviceFfe0AltUuid holds the same UUID as serviceFfe0Uuid, and characteristic00000002AltUuid the
 * same as characteristic00000002Uuid, so either name matches alike.
 */
package com.ixreno.support.protocol;

import java.util.UUID;

/**
 * Implementers receive onState codes from BleGattManager, such as 9 or -9 after service discovery
 * and -4 on close, and onMessage text about notification setup.
 */
public interface BleProtocol {

    /**
     * 0000ffe0-0000-1000-8000-00805f9b34fb
     */

    UUID serviceFfe0Uuid = UUID
            .fromString("0000ffe0-0000-1000-8000-00805f9b34fb");



    /**
     * 客户端特征配置描述符
     */
    UUID descriptorConfigUuid =
            UUID
                    .fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 00000003-0000-1000-8000-00805f9b34fb
     */
    UUID characteristic00000003Uuid =
            UUID
                    .fromString("00000003-0000-1000-8000-00805f9b34fb");
    /**
     * 00000002-0000-1000-8000-00805f9b34fb
     */
    UUID characteristic00000002Uuid =
            UUID
                    .fromString("00000002-0000-1000-8000-00805f9b34fb");

    /**
     * 0000ffe0-0000-1000-8000-00805f9b34fb
     */
    UUID serviceFfe0AltUuid =
            UUID
                    .fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * 0000ffe1-0000-1000-8000-00805f9b34fb
     */
    UUID characteristicFfe1Uuid =
            UUID
                    .fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /**
     * 00000002-0000-1000-8000-00805f9b34fb
     */
    UUID characteristic00000002AltUuid =
            UUID
                    .fromString("00000002-0000-1000-8000-00805f9b34fb");

    /**
     * 0000fff0-0000-1000-8000-00805f9b34fb
     */
    UUID serviceFff0Uuid =
            UUID
                    .fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /**
     * 0000fff1-0000-1000-8000-00805f9b34fb
     */
    UUID characteristicFff1Uuid =
            UUID
                    .fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * 0000fff2-0000-1000-8000-00805f9b34fb
     */
    UUID characteristicFff2Uuid =
            UUID
                    .fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * 内部状态回传接口
     *
     * @param state 内部状态
     */
    void onState(int state);

    /**
     * 内部消息获取接口
     *
     * @param msg 消息
     */
    void onMessage(String msg);
}
