package com.galvirio.usb;

/**
 * Stops the current reader off the calling thread, since close may block.
 */
final class UsbStopThread extends Thread {
    private UsbConnector owner;
    /**
     * The reader that was current when the stop was asked for. A connect right after the stop
     * starts a new reader, which this thread must leave running.
     */
    private final UsbDataThread readerThread;

    UsbStopThread(UsbConnector usbConnector) {
        super();
        this.owner = usbConnector;
        this.readerThread = usbConnector.readerThread;
    }

    @Override
    public final void run() {
        super.run();
        if (this.readerThread == null) {
            return;
        } else {
            this.readerThread.running = false;
            this.readerThread.close();
            this.owner.report("setFalse");
        }
    }
}
