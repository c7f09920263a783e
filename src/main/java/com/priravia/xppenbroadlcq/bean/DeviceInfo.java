/*
 * Mutable holder pairing a device name with an address string; both start as null and the setters
 * accept any value.
 */
package com.priravia.xppenbroadlcq.bean;

public class DeviceInfo {
    private String deviceName;
    private String address;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
