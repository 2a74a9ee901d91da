/*
 * Update state for an offered version, holding its name and notes.
 */
package app.content

data class Available(val versionName: String, val notes: String) : UpdateState
