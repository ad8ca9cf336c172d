package my.velredor.cinemas.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import my.velredor.cinemas.HomeActivity
import my.velredor.cinemas.R

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    // Logs the message and shows a notification when it carries a notification payload
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        Log.d(TAG, "Message data payload: " + remoteMessage.data)

        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        if (notification != null) {
            Log.d(TAG, "Message Notification Body: " + notification.body)
            // Title and body go through toString, so a missing value becomes the text "null"
            // rather than failing.
            sendNotification(remoteMessage.sentTime, notification.title.toString(), notification.body.toString())
        }
    }

    /**
     * Called when a new registration token is generated.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTime the FCM message server sent time
     * @param messageTitle the FCM message notification title
     * @param messageBody the FCM message notification body
     */
    private fun sendNotification(messageTime: Long, messageTitle: String, messageBody: String) {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets the intent fire once, and the request code from the send time (as the
        // notification id below) gives each notification its own; CLEAR_TOP brings back an
        // existing HomeActivity instead of stacking another.
        val pendingIntent = PendingIntent.getActivity(this, (messageTime - 1561450000000).toInt() /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = "Cinemas App"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.app_icon_rounded)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From Android O a notification is shown only on a registered channel, and there the
        // channel sets sound and importance; older versions take the builder defaults instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val descriptionText = "Cinemas App default notification"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel that already exists is allowed, so doing this on every message is
            // harmless.
            val mChannel = NotificationChannel(channelId, descriptionText, importance)
            // Register the channel with the system
            notificationManager.createNotificationChannel(mChannel)
        } else notificationBuilder.setDefaults(Notification.DEFAULT_ALL)

        // The id comes from the send time, so messages sent in different milliseconds get their
        // own notification instead of replacing one another; the toInt cast keeps only the low 32
        // bits of the difference.
        notificationManager.notify((messageTime - 1561450000000).toInt(), notificationBuilder.build())
    }

}
