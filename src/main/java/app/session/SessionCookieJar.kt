/*
 * Keeps cookies in a LinkedHashMap keyed "name|domain|path" and mirrors them into
 * SharedPreferences. Each stored value is the domain, a tab, then the cookie's string form. Every
 * public method is synchronized on the jar, so OkHttp's threads and app code share one map. The
 * disk is read once, on the first call, and memory leads from then on.
 */
package app.session

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The OkHttp cookie jar that keeps the server's cookies (the visitor session), persisted in the
 * private preferences file "k7_session" so that the session survives a restart.
 */
class SessionCookieJar(context: Context) : CookieJar {
    /**
     * The application context is used, so the jar does not hold on to an Activity.
     */
    private val store = context.applicationContext.getSharedPreferences("k7_session", Context.MODE_PRIVATE)
    private val cookies = LinkedHashMap<String, Cookie>()
    private var loaded = false

    /**
     * Reads the persisted cookies once (blocking: call it off the main thread) and drops the
     * expired ones. Returns true when a session cookie is held.
     */
    @Synchronized
    fun ensureLoaded(): Boolean {
        if (!loaded) {
            // The flag is set before reading, and clearSession sets it too, so cleared disk
            // contents are never reloaded.
            loaded = true
            for (entry in store.all) {
                val line = entry.value as? String ?: continue
                val host = line.substringBefore('\t')
                // Cookie.parse needs a URL, so one is rebuilt as https plus the stored domain.
                // Entries that fail to parse are skipped.
                val url = HttpUrl.Builder().scheme("https").host(host).build()
                Cookie.parse(url, line.substringAfter('\t'))?.let { cookies[entry.key] = it }
            }
        }
        // Returns true when any unexpired cookie remains, whatever its name.
        return pruneExpired().isNotEmpty()
    }

    /** Forgets every cookie, in memory and on disk. */
    @Synchronized
    fun clearSession() {
        loaded = true
        cookies.clear()
        // commit writes synchronously, so the file is already empty when this returns.
        store.edit().clear().commit()
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        ensureLoaded()
        val editor = store.edit()
        for (cookie in cookies) {
            // A cookie "sid" for domain d and path "/" is stored under "sid|d|/". The same name on
            // another path is a separate entry. An already-expired cookie deletes its entry
            // instead of being stored.
            val key = cookie.name + "|" + cookie.domain + "|" + cookie.path
            if (cookie.expiresAt <= System.currentTimeMillis()) {
                this.cookies.remove(key)
                editor.remove(key)
            } else {
                this.cookies[key] = cookie
                editor.putString(key, cookie.domain + "\t" + cookie.toString())
            }
        }
        editor.commit()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        ensureLoaded()
        return cookies.values.filter { it.matches(url) }
    }

    /**
     * Unlike the other writes, this one uses apply, which saves to disk asynchronously.
     */
    private fun pruneExpired(): Collection<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cookies.filterValues { it.expiresAt <= now }.keys
        if (expired.isNotEmpty()) {
            val editor = store.edit()
            for (key in expired) {
                cookies.remove(key)
                editor.remove(key)
            }
            editor.apply()
        }
        return cookies.values
    }
}
