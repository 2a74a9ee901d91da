package app

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room
import app.storage.CacheDao
import app.storage.DownloadDao
import com.soltazo.educational.data.local.K7Database
import com.soltazo.educational.core.ServerConfig
import com.soltazo.educational.data.remote.K7Api
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The application's singletons, built once by K7Application (the start that Hilt generated in the
 * real app, written by hand), and the factory of every view model.
 */
class AppComponent(val application: Application) {
    val json: Json = Json { ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().cookieJar(sessionCookieJar).build()
    }

    val api: K7Api by lazy {
        Retrofit.Builder()
            .baseUrl(ServerConfig.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(K7Api::class.java)
    }

    /** Room database k7.db; Room instantiates K7Database_Impl (found by name) for it. */
    val database: K7Database by lazy {
        Room.databaseBuilder(application, K7Database::class.java, "k7.db").build()
    }

    /** The response cache. */
    val cacheDao: CacheDao get() = database.cacheDao

    /** The downloads registry. */
    val downloadDao: DownloadDao get() = database.downloadDao

    /** The server's session cookie, persisted. */
    val sessionCookieJar: app.session.SessionCookieJar by lazy { app.session.SessionCookieJar(application) }

    /** The app's preferences on DataStore. */
    val prefs: app.prefs.PrefsStore by lazy { app.prefs.PrefsStore(application) }

    /** Server calls with the Room response cache as offline fallback. */
    val cachedRepository: app.push.CachedRepository by lazy { app.push.CachedRepository(api, cacheDao, json) }

    /** The catalog: bootstrap and course summaries. */
    val contentRepository: app.push.ContentRepository by lazy { app.push.ContentRepository(cachedRepository) }

    val visitorRepository: app.push.VisitorRepository by lazy { app.push.VisitorRepository(api, sessionCookieJar, json) }

    val aiRepository: app.push.AiRepository by lazy { app.push.AiRepository(api) }

    val downloadManager: app.push.DownloadManager by lazy { app.push.DownloadManager(application, okHttpClient, downloadDao) }

    val secureStorage: app.content.SecureStorage by lazy { app.content.SecureStorage(application) }

    val pushTokenManager: app.push.PushTokenManager by lazy { app.push.PushTokenManager(application, api, prefs, secureStorage) }

    val networkMonitor: app.content.NetworkMonitor by lazy { app.content.NetworkMonitor(application) }

    val updateManager: app.content.UpdateManager by lazy { app.content.UpdateManager(application, okHttpClient, json) }

    /** Posts the app's plain notifications on the general channel. */
    val notifier: app.push.Notifier by lazy { app.push.Notifier(application) }

    /** The app mode (colour mode) chosen in the settings. */
    val modeStore: app.mode.ModeStore by lazy { app.mode.ModeStore(application) }

    /** Each view model of the app, with its SavedStateHandle from the nav arguments. */
    fun createViewModel(modelClass: Class<*>, handle: SavedStateHandle): ViewModel = when (modelClass) {
        app.onboarding.WelcomeViewModel::class.java -> app.onboarding.WelcomeViewModel(visitorRepository, contentRepository, prefs)
        app.exam.ui.ExamViewModel::class.java -> app.exam.ui.ExamViewModel(application, cachedRepository, prefs, networkMonitor)
        app.quiz.QuizViewModel::class.java -> app.quiz.QuizViewModel(handle, api, prefs, json)
        app.files.LectureViewModel::class.java -> app.files.LectureViewModel(handle, cachedRepository, downloadManager, repository.ActivityRepository(), networkMonitor)
        app.files.PdfViewModel::class.java -> app.files.PdfViewModel(handle, application, downloadManager, okHttpClient, networkMonitor, notifier)
        app.files.SourceViewModel::class.java -> app.files.SourceViewModel(handle, downloadManager, networkMonitor)
        app.files.DownloadsViewModel::class.java -> app.files.DownloadsViewModel(downloadManager, downloadDao)
        app.navgraph.AppViewModel::class.java -> app.navgraph.AppViewModel(prefs, visitorRepository, pushTokenManager, contentRepository, updateManager, downloadManager, networkMonitor)
        app.reader.ReaderViewModel::class.java -> app.reader.ReaderViewModel(prefs, contentRepository, cachedRepository, networkMonitor)
        app.study.state.SettingsViewModel::class.java -> app.study.state.SettingsViewModel(prefs, visitorRepository)
        app.mode.ModeViewModel::class.java -> app.mode.ModeViewModel(modeStore)
        app.chat.ChatViewModel::class.java -> app.chat.ChatViewModel(handle, aiRepository, prefs, contentRepository, networkMonitor)
        app.semesters.SemestersViewModel::class.java -> app.semesters.SemestersViewModel(prefs, contentRepository)
        app.courses.ui.CoursesViewModel::class.java -> app.courses.ui.CoursesViewModel(prefs, contentRepository)
        app.course.CourseViewModel::class.java -> app.course.CourseViewModel(handle, cachedRepository, downloadManager, prefs, contentRepository)
        app.courses.ui.SearchViewModel::class.java -> app.courses.ui.SearchViewModel(api)
        else -> throw IllegalArgumentException("Unknown view model " + modelClass.name)
    }
}
