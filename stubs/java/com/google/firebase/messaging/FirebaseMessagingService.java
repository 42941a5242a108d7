/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served by Maven Central):
 * the service that receives FCM messages.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Nothing here calls these, unlike FCM.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String messageId) {
    }

    public void onSendError(String messageId, Exception e) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
