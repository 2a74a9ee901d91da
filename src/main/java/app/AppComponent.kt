package app

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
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
        OkHttpClient.Builder().build()
    }

    val api: K7Api by lazy {
        Retrofit.Builder()
            .baseUrl(ServerConfig.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(K7Api::class.java)
    }

    /** Each view model of the app, with its SavedStateHandle from the nav arguments. */
    fun createViewModel(modelClass: Class<*>, handle: SavedStateHandle): ViewModel = when (modelClass) {
        else -> throw IllegalArgumentException("Unknown view model " + modelClass.name)
    }
}
