/*
 * Carries a player's URI, its title, and whether being offline blocked it.
 */
package app.files

import android.net.Uri

data class PlayerSource(val uri: Uri?, val title: String, val offlineUnavailable: Boolean)
