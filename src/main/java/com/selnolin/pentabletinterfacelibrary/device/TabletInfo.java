package com.selnolin.pentabletinterfacelibrary.device;

/**
 * The tablet's info as the pen handlers hold it; {@link DeviceInfo} carries its fields.
 */
public class TabletInfo {
}
