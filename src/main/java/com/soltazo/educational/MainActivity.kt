package com.soltazo.educational

import B0.B0_2
import D6.U_2
import I1.B_2
import J4.t_2
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.S_2
import androidx.lifecycle.Z_2
import androidx.lifecycle.o_2
import app.ActivityComponentImpl
import app.i_2
import app.m_2
import app.n_2
import lifecycle.E_2
import lifecycle.F_2
import lifecycle.p_2
import lifecycle.q_2
import lifecycle.r_2
import lifecycle.s_2
import e3.a_2
import e3.e_2
import e3.h
import g.c_2
import j.g_2
import j.l_2
import java.util.Objects
import n.Y_2
import q5.f_2
import t5.b_2
import app.navgraph.AppViewModel

class MainActivity : g_2(), b_2<Any> {
    private var injectedViewModel: Y_2? = null
    @Volatile
    private var componentManager: r5.b_2? = null
    private val componentLock: Any = Any()
    private var injected: Boolean = false
    private val viewModelLazy: U_2
    private val permissionLauncher: g.g_2

    init {
        (m.c as e_2).f("androidx:appcompat", a_2(this))
        l(i_2(this, 1))
        injected = false
        l(i_2(this, 0))

        // Lazily resolved AppViewModel: store, factory and creation extras producers
        val factoryProducer = n_2(this, 0)
        val storeProducer = n_2(this, 1)
        val extrasProducer = n_2(this, 2)
        val lazy = U_2(0)
        lazy.k_2 = AppViewModel::class
        lazy.l = storeProducer
        lazy.m = factoryProducer
        lazy.j = extrasProducer
        viewModelLazy = lazy

        // Registers the launcher used to request the notification permission
        val contract = B_2(2)
        val resultCallback = B2.g_2(16)
        val registry = r
        // The counter gives each registration a distinct key, so repeated registrations never
        // share one.
        val key = "activity_rq#" + q.getAndIncrement()
        val lifecycleRegistry = j_3
        // The check can only fail at or after STARTED; init runs before any lifecycle callback, so
        // registering here keeps the state below STARTED.
        if (lifecycleRegistry.c.compareTo(o_2.STARTED) >= 0) {
            throw IllegalStateException(
                "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycleRegistry.c +
                    ". LifecycleOwners must call register before they are STARTED."
            )
        }
        registry.d(key)
        val lifecycleContainers = registry.c
        var container = lifecycleContainers.get(key) as g.e_2?
        if (container == null) {
            container = g.e_2(lifecycleRegistry)
        }
        val observer = c_2(registry, key, resultCallback, contract)
        container.a.a(observer)
        container.b.add(observer)
        lifecycleContainers.put(key, container)
        permissionLauncher = g.g_2(registry, key, contract, 0)
    }

    override fun c(): Any = componentManager().c()

    fun componentManager(): r5.b_2 {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = r5.b_2(this)
                }
            }
        }
        return componentManager!!
    }

    fun injectActivity(savedInstanceState: Bundle?) {
        // The base onCreate runs here, so onCreate must not call it again. The splash setup runs
        // before this call.
        super.onCreate(savedInstanceState)
        val app = application
        if (app is b_2<*>) {
            val retainedManager = componentManager().m as r5.b_2
            val owner = retainedManager.l
            val context = retainedManager.m as d.m_2
            val holder = (D3.i_2(owner, q5.c_2(1, context)).v(r5.d_2::class) as r5.d_2).c
            injectedViewModel = holder
            if (holder.j == null) {
                holder.j = f()
            }
        }
    }

    override fun e(): Z_2 {
        val base = super.e()
        val entryPoint = h.o(q5.a_2::class.java, this) as ActivityComponentImpl
        val cache = entryPoint.viewModelKeys()
        val extrasCallback = L0.g_2(entryPoint.singletonComponent, 3, entryPoint.activityRetainedComponent)
        return f_2(cache, Objects.requireNonNull(base), extrasCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkInt = Build.VERSION.SDK_INT

        // 1. Splash screen
        val splashScreen: L0.g_2 = if (sdkInt >= 31) {
            k1.d_2(this)
        } else {
            L0.g_2(this)
        }
        // Must run before injectActivity, which calls the base onCreate.
        splashScreen.P()
        injectActivity(savedInstanceState)

        // 2. Application state initialization
        initializeAppLanguage()

        // 3. Main window configuration: edge-to-edge system bars
        val darkModeDetector = E_2.k_2
        val statusBarStyle = F_2(0, 0, darkModeDetector)
        val navigationBarStyle = F_2(d.o_2.a, d.o_2.b, darkModeDetector)
        val decorView = window.decorView
        val statusBarDark = darkModeDetector.invoke(decorView.resources) as Boolean
        val navigationBarDark = darkModeDetector.invoke(decorView.resources) as Boolean
        // Newest branch first; each lower SDK level falls through to an older variant.
        val systemBars: p_2 = if (sdkInt >= 30) {
            s_2()
        } else if (sdkInt >= 29) {
            r_2()
        } else if (sdkInt >= 28) {
            q_2()
        } else {
            p_2()
        }
        systemBars.b(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark)
        systemBars.a(window)
        splashScreen.a0(t_2(6, this))

        // 4. Process initial intent route
        if (savedInstanceState == null) {
            intent?.getStringExtra("route")?.let { route ->
                (viewModelLazy.value as AppViewModel).pendingRoute.m(null, route)
            }
        }

        // 5. Set Compose content
        val content = Y.a_2(1709931009, m_2(0, this), true)
        // When a content child of this type already exists, it gets the new content in place
        // instead of being replaced.
        val existingView = window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? B0_2
        if (existingView != null) {
            existingView.setParentCompositionContext(null)
            existingView.setContent(content)
        } else {
            val composeView = B0_2(this)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val rootView = window.decorView
            // Each value is attached to the decor view only when its lookup returns null, so
            // values set earlier are kept.
            if (S_2.f(rootView) == null) {
                S_2.j(rootView, this)
            }
            if (S_2.g(rootView) == null) {
                S_2.k(rootView, this)
            }
            if (h.n(rootView) == null) {
                h.v(rootView, this)
            }
            setContentView(composeView, e.f_2.a)
        }

        // 6. Request notification permission (if needed)
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            when (d1.a_2.a(
                this,
                "android.permission.POST_NOTIFICATIONS",
            )) {
                PackageManager.PERMISSION_GRANTED -> { /* Already granted */ }
                else -> {
                    val prefs = getSharedPreferences("k7_boot", MODE_PRIVATE)
                    val alreadyAsked = prefs.getBoolean("notification_permission_asked", false)
                    if (!alreadyAsked) {
                        // The flag is written before the request, so the prompt appears at most
                        // once per install, even if it is denied or dismissed.
                        prefs.edit().putBoolean("notification_permission_asked", true).apply()
                        permissionLauncher.x("android.permission.POST_NOTIFICATIONS")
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
            val currentLocales = l_2.d().a.a
            // An empty list means no app-specific locale is set.
            if (currentLocales.isEmpty()) {
                // No language set yet - default to Arabic
                val arabicLocale = i1.d_2.a("ar")
                l_2.l(arabicLocale)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the value assigned in injectActivity, so it is not kept after this activity is
        // destroyed.
        injectedViewModel?.j = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unlike onCreate, every new intent that carries a route replaces the pending one.
        intent.getStringExtra("route")?.let { (viewModelLazy.value as AppViewModel).pendingRoute.m(null, it) }
    }

    companion object
}
