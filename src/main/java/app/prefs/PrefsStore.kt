package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.soltazo.educational.data.remote.VisitorDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.util.UUID

/**
 * The app's own preferences: a Preferences DataStore "k7_prefs" read as [PrefsSnapshot]s.
 */
class PrefsStore(context: Context) {
    private val dataStore: DataStore<Preferences> = open(context.applicationContext)

    /** The dispatcher the callers switch to for writes. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Every change of the stored preferences, as a snapshot. */
    val prefs: Flow<PrefsSnapshot> = dataStore.data.map { it.toSnapshot() }

    suspend fun read(): PrefsSnapshot = prefs.first()

    /** Stores a student who finished onboarding. */
    suspend fun saveStudent(name: String, batch: Int) = update {
        it[IDENTIFIED] = true
        it[IS_VISITOR] = false
        it[NAME] = name
        it[BATCH] = batch
        it.remove(VISITOR_TITLE)
    }

    /** Stores the visitor the server signed in or registered. */
    suspend fun saveVisitor(visitor: VisitorDto) = update {
        it[IDENTIFIED] = true
        it[IS_VISITOR] = visitor.kind != "student"
        it[NAME] = visitor.name
        it[VISITOR_TITLE] = visitor.title
        visitor.batch?.let { batch -> if (visitor.kind == "student") it[BATCH] = batch else it[VISITOR_BATCH] = batch }
        visitor.tourStatus?.let { status -> it[TOUR_COMPLETION] = status }
    }

    /** Forgets who the user is (the server ended the session); other settings stay. */
    suspend fun clearSession() = update {
        for (key in listOf(IDENTIFIED, IS_VISITOR, NAME, BATCH, VISITOR_BATCH, VISITOR_TITLE, COURSE)) it.remove(key)
    }

    suspend fun setCourse(courseId: String) = update { it[COURSE] = courseId }

    /** Persists the chosen semester. */
    suspend fun setSemester(semesterId: String) = update { it[SEMESTER] = semesterId }

    /** Persists the batch whose exam schedule a visitor follows. */
    suspend fun setVisitorBatch(batchId: Int) = update { it[VISITOR_BATCH] = batchId }

    suspend fun setNotifications(enabled: Boolean) = update { it[NOTIFICATIONS] = enabled }

    suspend fun setPushEnabled(enabled: Boolean) = update { it[PUSH_ENABLED] = enabled }

    suspend fun setTourCompletion(status: String) = update { it[TOUR_COMPLETION] = status }

    /** The audience the push token was last registered for and when; (null, 0) after unregistering. */
    suspend fun savePushRegistration(audience: String?, registeredAt: Long) = update {
        if (audience == null) it.remove(PUSH_AUDIENCE) else it[PUSH_AUDIENCE] = audience
        it[PUSH_REGISTERED_AT] = registeredAt
    }

    private suspend fun update(block: (MutablePreferences) -> Unit) {
        dataStore.edit {
            if (it[DEVICE_ID] == null) it[DEVICE_ID] = UUID.randomUUID().toString()
            block(it)
        }
    }

    private fun Preferences.toSnapshot() = PrefsSnapshot(
        isIdentified = this[IDENTIFIED] ?: false,
        isVisitor = this[IS_VISITOR] ?: false,
        name = this[NAME],
        selectedBatchId = this[BATCH],
        visitorBatchId = this[VISITOR_BATCH],
        visitorTitle = this[VISITOR_TITLE],
        semesterId = this[SEMESTER],
        courseId = this[COURSE],
        notificationsEnabled = this[NOTIFICATIONS] ?: true,
        pushEnabled = this[PUSH_ENABLED] ?: true,
        tourEnabled = this[TOUR_ENABLED] ?: true,
        tourCompletion = this[TOUR_COMPLETION],
        lastRegisteredAudience = this[PUSH_AUDIENCE],
        lastPushTokenRegisteredAt = this[PUSH_REGISTERED_AT] ?: 0L,
        deviceId = this[DEVICE_ID] ?: "",
        textMode = this[TEXT_MODE] ?: false,
    )

    private companion object {
        val IDENTIFIED = booleanPreferencesKey("identified")
        val IS_VISITOR = booleanPreferencesKey("is_visitor")
        val NAME = stringPreferencesKey("name")
        val BATCH = intPreferencesKey("batch")
        val VISITOR_BATCH = intPreferencesKey("visitor_batch")
        val VISITOR_TITLE = stringPreferencesKey("visitor_title")
        val SEMESTER = stringPreferencesKey("semester")
        val COURSE = stringPreferencesKey("course")
        val NOTIFICATIONS = booleanPreferencesKey("notifications")
        val PUSH_ENABLED = booleanPreferencesKey("push_enabled")
        val TOUR_ENABLED = booleanPreferencesKey("tour_enabled")
        val TOUR_COMPLETION = stringPreferencesKey("tour_completion")
        val PUSH_AUDIENCE = stringPreferencesKey("push_audience")
        val PUSH_REGISTERED_AT = longPreferencesKey("push_registered_at")
        val DEVICE_ID = stringPreferencesKey("device_id")
        val TEXT_MODE = booleanPreferencesKey("text_mode")

        // DataStore allows one instance per file in a process.
        private val open = HashMap<String, DataStore<Preferences>>()

        fun open(context: Context): DataStore<Preferences> = synchronized(open) {
            val file = context.preferencesDataStoreFile("k7_prefs")
            open.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create(produceFile = { file }) }
        }
    }
}
