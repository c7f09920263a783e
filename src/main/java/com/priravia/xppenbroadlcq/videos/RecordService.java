/*
 * Service that starts a background HandlerThread and builds a MediaRecorder when it is created,
 * then quits the thread and releases the recorder in onDestroy. onStartCommand returns
 * START_STICKY, so the system recreates the service after killing it. Binding returns a
 * LocalBinder that adds no methods.
 */
package com.priravia.xppenbroadlcq.videos;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;

public class RecordService extends Service {

    private int width = 720;    //视频分辨率大小，默认为720*1080
    private int height = 1080;

    private MediaRecorder mediaRecorder;

    private boolean isRecording;

    private HandlerThread serviceThread;


    @Override
    public IBinder onBind(Intent intent) {
        // Each onBind call creates a new binder.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The background thread is started here and quit in onDestroy.
        serviceThread = new HandlerThread("service_thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        serviceThread.start();
        isRecording = false;
        mediaRecorder = new MediaRecorder();    //构建MediaRecorder对象

    }

    @Override
    public void onDestroy() {
        serviceThread.quit();
        // After release the recorder's native resources are freed and the object cannot be used
        // again.
        mediaRecorder.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }
}
