package app.push

import android.content.Context
import app.content.AudienceTopics
import app.content.SecureStorage
import app.prefs.PrefsStore
import com.google.firebase.messaging.FirebaseMessaging
import com.soltazo.educational.data.remote.K7Api
import com.soltazo.educational.data.remote.PushRegisterDto
import com.soltazo.educational.data.remote.PushUnregisterDto
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * // WHY: يدير دورة حياة رمز FCM — تسجيل الرمز لدى الخادم، اشتراكه في موضوع الفئة
 * المناسبة، تخزينه محلياً، وإعادة رفعه بعد انقضاء مهلة الطراوة.
 *
 * // SECURITY: رمز FCM معلومة تعريف جهاز — يُخزَّن في SecureStorage ولا يُسجَّل في السجلات.
 */
class PushTokenManager(
    context: Context,
    private val api: K7Api,
    private val prefs: PrefsStore,
    private val secureStore: SecureStorage,
) {
    // // NOTE: يمنع تداخل عمليات تسجيل الرمز المتزامنة.
    private val mutex = Mutex()

    /** يحصل على رمز FCM الحالي ويسجّله لدى الخادم مع موضوعات الاشتراك، ويعيد نتيجة التسجيل. */
    suspend fun registerCurrentToken(force: Boolean = false, knownToken: String? = null): RegisterResult =
        mutex.withLock {
            if (!isFirebaseConfigured()) return@withLock RegisterResult.NOT_CONFIGURED
            try {
                // NOTE: إن كان الدفع معطّلاً أو لا توجد فئة، يُلغى التسجيل كاملاً عبر unregister.
                val ctx = prefs.read()
                val audience = ctx.audience()
                if (!ctx.pushEnabled || audience == null) {
                    // Runs under the mutex, so it cannot interleave with a registration.
                    unregister()
                    return@withLock RegisterResult.OK
                }

                val messaging = FirebaseMessaging.getInstance()
                val token = knownToken ?: messaging.token.await()

                val storedToken = secureStore.decrypt(KEY_FCM_TOKEN)
                val lastRegistered = ctx.lastRegisteredAudience
                // After unregister the timestamp is 0, so the elapsed time equals the current
                // epoch time and the token is never fresh.
                val isFresh = (System.currentTimeMillis() - ctx.lastPushTokenRegisteredAt) < REFRESH_INTERVAL_MS

                // // SECURITY: طراوة الرمز — يُعاد الرفع عند تغيّر الرمز، أو تغيّر الفئة، أو
                // // انقضاء مهلة التدوير، أو عند الطلب اليدوي/التسجيل الأولي (لا storedToken).
                if (!force && token == storedToken && lastRegistered == audience && isFresh) {
                    return@withLock RegisterResult.OK
                }

                // Every language other than English falls back to "ar".
                val lang = if (Locale.getDefault().language == "en") "en" else "ar"
                // NOTE: يحذف السجل القديم في الخادم فقط عند تغيّر الرمز فعلاً.
                val oldToken = if (storedToken == token) null else storedToken
                val resp = api.pushRegister(PushRegisterDto(token!!, audience, lang, oldToken))

                // Both codes are non-success, so this check must come before isSuccessful to
                // return SERVER_UNSUPPORTED rather than FAILED.
                if (resp.code() == 404 || resp.code() == 501) {
                    return@withLock RegisterResult.SERVER_UNSUPPORTED
                }
                if (!resp.isSuccessful) {
                    return@withLock RegisterResult.FAILED
                }

                // NOTE: الاشتراك في "k7_all" وفي موضوع الفئة، وإلغاء الاشتراك من بقية موضوعات الدفعات.
                val audienceTopic = AudienceTopics.audienceToTopic(audience)
                // A throw from any topic call reaches the catch before the token is saved, so the
                // next call sees a changed token and retries.
                messaging.subscribeToTopic(TOPIC_ALL).await()
                for (topic in AudienceTopics.BATCH_TOPICS) {
                    if (topic == audienceTopic) messaging.subscribeToTopic(topic).await()
                    else messaging.unsubscribeFromTopic(topic).await()
                }

                // // NOTE: يُخزَّن الرمز فقط بعد نجاح الرفع؛ مصدر التحقق من الطراوة لاحقاً.
                secureStore.encryptAndSave(KEY_FCM_TOKEN, token)
                prefs.savePushRegistration(audience, System.currentTimeMillis())
                RegisterResult.OK
            } catch (ce: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of being reported as
                // FAILED by the catch below.
                throw ce
            } catch (e: Exception) {
                RegisterResult.FAILED
            }
        }

    /** يُلغي الاشتراك من الموضوعات ويُزيل السجل في الخادم. يُنظّف
     * الاشتراكات أولاً بشكل مستقل حتى لو فشل الحذف في الخادم (منع وصول دفعات بعد الإلغاء). */
    suspend fun unregister() {
        val messaging = FirebaseMessaging.getInstance()
        val token = secureStore.decrypt(KEY_FCM_TOKEN)

        // NOTE: إلغاء الاشتراك من كل الموضوعات أولاً — مستقل عن الشبكة.
        runCatching { messaging.unsubscribeFromTopic(TOPIC_ALL).await() }
        for (topic in AudienceTopics.BATCH_TOPICS) {
            runCatching { messaging.unsubscribeFromTopic(topic).await() }
        }

        if (token != null) {
            runCatching { api.pushUnregister(PushUnregisterDto(token)) }
            // NOTE: مسح رمز الجهاز لدى FCM.
            runCatching { messaging.deleteToken().await() }
            // Cleared even if the server or FCM delete failed, since both calls are wrapped in
            // runCatching.
            secureStore.encryptAndSave(KEY_FCM_TOKEN, null)
        }

        // NOTE: يُفرّغ الفئة والطابع الزمني للسماح بإعادة الرفع فوراً لاحقاً.
        prefs.savePushRegistration(null, 0L)
    }

    // NOTE: الدفع السحابي غير مُفعّل في هذا البناء، فيُعاد NOT_CONFIGURED دائماً.
    private fun isFirebaseConfigured(): Boolean = false

    /** Outcome of a push registration (the visitor calls have their own RegisterResult). */
    enum class RegisterResult { OK, FAILED, SERVER_UNSUPPORTED, NOT_CONFIGURED }

    private companion object {
        const val KEY_FCM_TOKEN = "fcm_token"
        const val TOPIC_ALL = "k7_all"
        /**
         * 24 hours: 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        const val REFRESH_INTERVAL_MS = 86_400_000L
    }
}
