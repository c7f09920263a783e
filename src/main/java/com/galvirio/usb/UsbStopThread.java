package com.galvirio.usb;

/**
 * Stops the current reader off the calling thread, since close may block.
 */
final class UsbStopThread extends Thread {
    private UsbConnector owner;

    UsbStopThread(UsbConnector usbConnector) {
        super();
        this.owner = usbConnector;
    }

    @Override
    public final void run() {
        super.run();
        if (this.owner.readerThread == null) {
            return;
        } else {
            this.owner.readerThread.running = false;
            this.owner.readerThread.close();
            this.owner.report("setFalse");
        }
    }
}
