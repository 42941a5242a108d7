/*
 * Stand-in for Firebase's FirebaseInstanceIdService (no served version has it): the service the
 * system calls when the FCM token is created or changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Nothing here ever calls this, unlike Firebase.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
