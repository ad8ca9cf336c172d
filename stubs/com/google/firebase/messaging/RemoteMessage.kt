/*
 * Stand-in for Firebase Cloud Messaging's message, which is not served by the registries here: the
 * sender, data payload, send time and optional notification payload.
 */
package com.google.firebase.messaging

class RemoteMessage(
    val from: String?,
    val data: Map<String, String>,
    val sentTime: Long,
    val notification: Notification?
) {
    class Notification(val title: String?, val body: String?)
}
