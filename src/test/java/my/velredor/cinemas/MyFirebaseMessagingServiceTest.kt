/*
 * Checks the messaging service under Robolectric by calling onMessageReceived and onNewToken
 * directly. The test then reads the posted notifications, their pending intents and the log.
 */
package my.velredor.cinemas

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import my.velredor.cinemas.firebase.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun notificationPayloadIsPostedAndOpensHome() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // A message with data but no notification part posts nothing.
        service.onMessageReceived(RemoteMessage("sender", mapOf("movie" to "new"), 1561450001000, null))
        assertTrue(notifications.allNotifications.isEmpty())

        // A notification part is posted with its title and text, and tapping it is expected to
        // open HomeActivity.
        service.onMessageReceived(RemoteMessage("sender", emptyMap(), 1561450002000, RemoteMessage.Notification("Now showing", "Tickets are on sale")))
        val posted = notifications.allNotifications.single()
        assertEquals("Now showing", shadowOf(posted).contentTitle)
        assertEquals("Tickets are on sale", shadowOf(posted).contentText)
        assertEquals(HomeActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

        // Each notification keeps its own tap: opening one leaves the next one working.
        service.onMessageReceived(RemoteMessage("sender", emptyMap(), 1561450003000, RemoteMessage.Notification("Last call", "Seats left")))
        // Sending both pending intents must start HomeActivity twice. If the second notification's
        // intent had replaced or cancelled the first, one of the two starts would be missing.
        notifications.allNotifications.forEach { it.contentIntent.send() }
        assertEquals(HomeActivity::class.java.name, shadowOf(service.application).nextStartedActivity.component!!.className)
        assertEquals(HomeActivity::class.java.name, shadowOf(service.application).nextStartedActivity.component!!.className)

        service.onNewToken("token-1")
        // A new token is expected in the log with exactly this message.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").any { it.msg == "Refreshed token: token-1" })
    }
}
