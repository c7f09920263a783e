/*
 * Service that on creation starts a background HandlerThread, an empty list and a new
 * MediaRecorder. In onDestroy it quits the thread and releases the recorder before the superclass
 * runs. Each bind returns a new, empty RecordBinder.
 */
package com.selnolin.pentabletinterfacelibrary.videos;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;

import java.util.ArrayList;

public class RecordService extends Service {
    private int width = 720;
    private int height = 1080;
    private MediaRecorder recorder;
    private boolean recording;
    private String outputPath = null;

    private static String recordName = "UgScreenRecord";
    private ArrayList<String> recordedFiles;
    private HandlerThread mServiceThread;

    public class RecordBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread is started here and quit in onDestroy.
        mServiceThread = new HandlerThread("service_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mServiceThread.start();
        recordedFiles = new ArrayList<>();
        recording = false;
        recorder = new MediaRecorder();
    }

    @Override
    public void onDestroy() {
        mServiceThread.quit();
        recorder.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a possibly null intent.
        return Service.START_STICKY;
    }
}
