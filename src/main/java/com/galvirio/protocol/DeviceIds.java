/*
 * Checks a USB product id against a fixed list of supported ids. As a side effect it sets the
 * static packetMode, which UsbReadThread writes into its start command.
 */
package com.galvirio.protocol;

public final class DeviceIds {
    /**
     * Starts at 4, but every isSupportedCode call overwrites it, so it holds the result for the
     * last id checked.
     */
    public static byte packetMode = 4;

    public static boolean isSupportedCode(int productId) {
    	boolean supported = (productId == 0x0903) || (productId == 0x1901) || (productId == 0x0906) || (productId == 0x0907) || (productId == 0x0902) || (productId == 0x0905) || (productId == 0x71) || (productId == 0x74) || (productId == 0x76) || (productId == 0x75) || (productId == 0x78) || (productId == 0x79) || (productId == 0x94) || (productId == 0x96) || (productId == 0x42) || (productId == 0x6004) || (productId == 0x0803) || (productId == 0x6007) || (productId == 0x6001) || (productId == 0x6008) || (productId == 0x0802) || (productId == 0x0c) || (productId == 0x0909) || (productId == 0x0904) || (productId == 0x0901) || (productId == 0x1902) || (productId == 0x0913) || (productId == 0x0920) || (productId == 0x1903) || (productId == 0x6009) || (productId == 0x0922);

        // Ids in this shorter list get 0x04, and all others, including unsupported ids, get 0x02;
        // e.g. 0x0903 gives 4, while 0x71 is supported but gives 2.
        packetMode =(productId == 0x0903||productId == 0x1901||productId == 0x0906||productId == 0x0907||productId == 0x0902||productId == 0x0905||productId == 0x0904||productId == 0x0913||productId == 0x0920||productId == 0x1903||productId == 0x6009||productId == 0x0922||productId == 0x6008||productId == 0x0909||productId == 0x1902)?(byte)0x04:(byte)0x02;//use 4 packet mode
        return supported;
    }
}
