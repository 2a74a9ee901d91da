/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which
 * is not served here. Only the members PushTokenManager calls exist; they return real
 * play-services Tasks: a per-install token, and topic (un)subscriptions kept in memory.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private var currentToken: String? = null
    private val topics = LinkedHashSet<String>()

    /** The registration token of this install; a new one after [deleteToken]. */
    val token: Task<String>
        get() = synchronized(this) {
            // The token is made locally as a random UUID, unlike Firebase, which obtains it from
            // its registration service.
            Tasks.forResult(currentToken ?: UUID.randomUUID().toString().also { currentToken = it })
        }

    fun subscribeToTopic(topic: String): Task<Void> = synchronized(this) {
        topics.add(topic)
        Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> = synchronized(this) {
        topics.remove(topic)
        Tasks.forResult(null)
    }

    fun deleteToken(): Task<Void> = synchronized(this) {
        currentToken = null
        Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
