/*
 * Holds one chat entry: who sent it, its text and whether it failed.
 */
package app.chat

data class ChatMessage(val fromUser: Boolean, val text: String, val failed: Boolean)
