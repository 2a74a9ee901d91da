package app.nav

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/**
 * The app-language chips' clicks: kind 5 makes Arabic the app's language, kind 6 English
 * (AppCompat keeps the choice and recreates the activities in it).
 */
class NavGraphLambda(val kind: Int) : () -> Unit {
    override fun invoke() {
        val tag = if (kind == 5) "ar" else "en"
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
    }
}
