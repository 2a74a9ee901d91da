/*
 * Download state; percent runs 0 to 100, or -1 when size unknown.
 */
package app.content

data class Downloading(val versionName: String, val percent: Int) : UpdateState
