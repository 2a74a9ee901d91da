/*
 * Update state once downloading or checking that version has failed.
 */
package app.content

data class Failed(val versionName: String) : UpdateState
