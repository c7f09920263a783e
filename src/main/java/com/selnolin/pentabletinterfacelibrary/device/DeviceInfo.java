package com.selnolin.pentabletinterfacelibrary.device;

/**
 * Info read from the tablet. The USB reader keeps max X in manufacturer, max Y in serialNumber,
 * the pressure levels in address and the key count in version.
 */
public class DeviceInfo extends TabletInfo {

    private String name;
    /**
     * USB: max X as decimal text, e.g. "50800".
     */
    private String manufacturer;
    /**
     * USB: max Y as decimal text, e.g. "31750".
     */
    private String serialNumber;
    /**
     * USB: pressure levels as decimal text, e.g. "8191".
     */
    private String address;
    /**
     * USB: key count. After a connect that timed out, this reads as the text "null".
     */
    private String version;
    private String hardwareVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }
}
