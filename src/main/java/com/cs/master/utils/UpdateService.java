package com.cs.master.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The update service the manifest declares. Downloads run through DownUtils from the update
 * dialog, so a start has no work left here and the service stops at once.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(startId) stops only if no later start arrived; START_NOT_STICKY keeps the
        // system from restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
