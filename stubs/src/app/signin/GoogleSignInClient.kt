// Stands in for Google sign-in (Credential Manager with a Google ID option, which returns the
// account's Google ID token). There is no Google here: this hands out a token of the form
// base64url(header JSON) + "." + base64url(payload JSON) + ".stub", with the payload
// {"iss":"accounts.stub","sub":…,"email":…,"name":…}, which the stub server's api/visitors/google checks.
package app.signin

import android.content.Context
import org.json.JSONObject
import java.io.IOException
import java.util.Base64

object GoogleSignInClient {
    /** A Google account that sign-in can return. */
    data class Account(val sub: String, val email: String, val name: String)

    /** The account signed in when nothing else is set. */
    @JvmField
    val TEST_ACCOUNT = Account("stub-100200300", "test.visitor@example.com", "Test Visitor")

    /**
     * What the next sign-in does: an account to sign in, [CANCEL] (the user backs out) or [FAIL]
     * (sign-in fails). Null reads the system property `k7.google.account` ("sub|email|name",
     * "cancel" or "fail"), and without it signs in [TEST_ACCOUNT]. Tests set it.
     */
    @JvmStatic
    @Volatile
    var next: Any? = null

    const val CANCEL = "cancel"
    const val FAIL = "fail"

    /** The ID token of the signed-in account, or null when the user cancelled; throws on failure. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun requestIdToken(context: Context): String? {
        val choice = next ?: System.getProperty("k7.google.account")
        val account = when (choice) {
            null -> TEST_ACCOUNT
            is Account -> choice
            CANCEL -> return null
            FAIL -> throw IOException("Google sign-in failed")
            else -> choice.toString().split('|').let { Account(it[0], it.getOrElse(1) { "" }, it.getOrElse(2) { "" }) }
        }
        return idToken(account)
    }

    /** The token for [account] in the form the stub server checks. */
    @JvmStatic
    fun idToken(account: Account): String {
        // Google's real ID tokens are JWTs signed with RS256 and issued by Google; this header
        // declares alg none and the third part is the plain word stub, so the token carries no
        // signature.
        val header = JSONObject().put("alg", "none").put("typ", "JWT").toString()
        val payload = JSONObject()
            .put("iss", "accounts.stub")
            .put("sub", account.sub)
            .put("email", account.email)
            .put("name", account.name)
            .toString()
        return encode(header) + "." + encode(payload) + "." + "stub"
    }

    private fun encode(json: String): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray(Charsets.UTF_8))
}
