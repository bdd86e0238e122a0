package com.telrenex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service MainActivity stops when it closes. Nothing in the app starts it or binds
 * to it, so it holds no work of its own.
 */
public class SyncService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
