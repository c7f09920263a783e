/*
 * Static helpers convert between bytes, hex text and a little-endian long; instances only hold
 * data, payload and an enabled flag set through setters.
 */
package com.ixreno.support.protocol;

import com.ixreno.support.log.LogUtil;

/**
 *
 * 蓝牙 帧数据 的 协议类
 */

public class BleFrame {

  private byte[] data;
  private byte[] payload;
  private boolean enabled;

  public BleFrame() {

  }


  /**
   * 将单字节byte转成字符串
   */
  public static String formatByte(byte b) {
    // Two uppercase hex digits then a space: (byte)0x0A gives "0A ", and a negative byte such as
    // -1 gives "FF ".
    return String.format("%02X ",
        b);
  }

  /**
   * 将16进制格式字符串转为字节数组
   */
  public static byte[] parseHex(String[] hexStrs) {
    // 1.创建一个字节数组，其长度等于字符串数组的长度
    // 2.循环遍历字符串获取单字节(2个字符)，如“1D” 、“3A”。
    // 3.使用Interget的静态方法parseInt，例如Integer.parseInt("FF",16); 得到十进制255
    // 4.将值强转为字节，例如 (byte)255; 得到字节0xFF
    // 5.返回字节数组
    byte[] bs = new byte[hexStrs.length];
    for (int i = 0; i < hexStrs.length; i++) {

      String hexStr = hexStrs[i];
      // A value over FF keeps only its low 8 bits after the cast, and text that is not hex throws
      // NumberFormatException.
      bs[i] = (byte) Integer.parseInt(hexStr, 16);

    }

    return bs;
  }


  public synchronized static String toHexString(byte[] b) {
    // Null or empty input returns null, not an empty string.
    if (b == null || b.length <= 0) {
      return null;
    }

    StringBuilder sb = new StringBuilder(b.length);
    for (byte byteData : b) {

      sb.append(formatByte(byteData));
    }

    String sbStr = sb.toString();
    LogUtil.d(sbStr);
    return sbStr;
  }

  /**
   * 以8为长度的byte 转long，第0个字节为最低位
   */
  public static long bytesToLong(byte[] byteNum) {
    long num = 0;
    // Only indexes 0 to 7 are read, so the array needs at least 8 bytes; {1,0,0,0,0,0,0,0} yields
    // 1, as index 7 ends up highest.
    for (int ix = 7; ix >= 0; --ix) {
      num <<= 8;
      num |= (byteNum[ix] & 0xff);
    }
    return num;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setPayload(byte[] payload) {
    this.payload = payload;
  }
}
