/*
 * Requests the file information list on its own thread, started by handleGetMaxXy after max X/Y is
 * handled; exceptions are only printed.
 */
package com.ixreno.support.protocol2;

final class FileInfoThread extends Thread {
    private DataParser parser;

    FileInfoThread(DataParser protocol) {
        this.parser = protocol;
    }

    @Override
    public final void run() {
        super.run();

        try {
            this.parser.getFileInformationData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
