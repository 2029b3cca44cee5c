/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: each incoming message and each
 * new registration token goes to the log. sendNotification separately builds a fixed-text
 * notification whose tap opens an ACTION_VIEW link, then posts it under one fixed ID.
 */
package com.syberen.app133687.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)


        Log.e("MessageNotification", remoteMessage.toString() )
        // For a message without a notification payload, notification is null and the log shows
        // "null".
        Log.e("MessageNotification",remoteMessage.notification?.body.toString() )
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)

        // The new token is only logged; nothing here stores it or sends it anywhere.
        Log.e("Token", s)
    }

    fun sendNotification() {

        val builder = NotificationCompat.Builder(this)
        builder.setSmallIcon(android.R.drawable.ic_dialog_alert)

        // Request code 0 with FLAG_IMMUTABLE creates a PendingIntent that cannot be modified; the
        // ACTION_VIEW intent opens the web address in whichever app handles it.
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.syberen.app133687&hl=en")
            ),
            PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(resultPendingIntent)

        // Optional Parameters
        builder.setContentTitle("Notifications Title")
        builder.setContentText("Your notification content here.")
        builder.setSubText("Tap to view the website.")

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed ID 1 means each call replaces the notification posted by the previous call.
        notificationManager.notify(1, builder.build())
    }
}
