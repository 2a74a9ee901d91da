package com.soltazo.educational

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.compose.runtime.currentComposer
import app.AppRootContent
import app.scope.ViewModelFactory
import app.navgraph.AppViewModel

class MainActivity : AppCompatActivity() {
    // Lazily resolved AppViewModel: store, factory and creation extras producers
    private val viewModelLazy = viewModels<AppViewModel>()

    // Registers the launcher used to request the notification permission
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    fun injectActivity(savedInstanceState: Bundle?) {
        // The base onCreate runs here, so onCreate must not call it again. The splash setup runs
        // before this call.
        super.onCreate(savedInstanceState)
    }

    /** Every view model of the activity and its screens comes from the application's component. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkInt = Build.VERSION.SDK_INT

        // 1. Splash screen
        // Must run before injectActivity, which calls the base onCreate.
        val splashScreen = installSplashScreen()
        injectActivity(savedInstanceState)

        // 2. Application state initialization
        initializeAppLanguage()

        // 3. Main window configuration: edge-to-edge system bars
        enableEdgeToEdge()
        splashScreen.setKeepOnScreenCondition { viewModelLazy.value.uiState.value.loading }

        // 4. Process initial intent route
        if (savedInstanceState == null) {
            intent?.getStringExtra("route")?.let { route ->
                viewModelLazy.value.pendingRoute.value = route
            }
        }

        // 5. Set Compose content
        val content = AppRootContent(0, this)
        setContent { content(currentComposer, 0) }

        // 6. Request notification permission (if needed)
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            when (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
            )) {
                PackageManager.PERMISSION_GRANTED -> { /* Already granted */ }
                else -> {
                    val prefs = getSharedPreferences("k7_boot", MODE_PRIVATE)
                    val alreadyAsked = prefs.getBoolean("notification_permission_asked", false)
                    if (!alreadyAsked) {
                        // The flag is written before the request, so the prompt appears at most
                        // once per install, even if it is denied or dismissed.
                        prefs.edit().putBoolean("notification_permission_asked", true).apply()
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            }
        }
    }

    /**
     * Initialize app language on first launch.
     * Falls back to Arabic if no application locale is set.
     */
    private fun initializeAppLanguage() {
        val prefs = getSharedPreferences("k7_boot", MODE_PRIVATE)
        val alreadyInitialized = prefs.getBoolean("language_initialized", false)

        if (!alreadyInitialized) {
            // The flag is set whatever the locale check finds. A locale cleared on a later launch
            // is therefore never reset to Arabic.
            prefs.edit().putBoolean("language_initialized", true).apply()

            // Check if language is already set
            val currentLocales = AppCompatDelegate.getApplicationLocales()
            // An empty list means no app-specific locale is set.
            if (currentLocales.isEmpty()) {
                // No language set yet - default to Arabic
                val arabicLocale = LocaleListCompat.forLanguageTags("ar")
                AppCompatDelegate.setApplicationLocales(arabicLocale)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unlike onCreate, every new intent that carries a route replaces the pending one.
        intent.getStringExtra("route")?.let { viewModelLazy.value.pendingRoute.value = it }
    }

    companion object
}
