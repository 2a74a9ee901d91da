package app.push

import app.session.SessionCookieJar
import com.soltazo.educational.data.remote.EmptyDto
import com.soltazo.educational.data.remote.GoogleSignInDto
import com.soltazo.educational.data.remote.K7Api
import com.soltazo.educational.data.remote.ProfileUpdateDto
import com.soltazo.educational.data.remote.TourDto
import com.soltazo.educational.data.remote.VisitorRegisterDto
import com.soltazo.educational.data.remote.VisitorResponseDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * Visitor session, Google sign-in, registration and profile calls against [K7Api].
 */
class VisitorRepository(
    private val api: K7Api,
    private val cookieJar: SessionCookieJar,
    private val json: Json,
) {

    /** Loads the local session on the IO dispatcher, then asks [K7Api.visitorMe] for the
     * current visitor. No session or a 401 means `NotLoaded`; a request failure or any
     * other unusable answer is `Error`. */
    suspend fun fetchCurrentVisitor(): VisitorResult {
        // This check runs before any network call. When ensureLoaded reports false, visitorMe is
        // never called.
        val ensured = withContext(Dispatchers.IO) { cookieJar.ensureLoaded() }
        if (!ensured) return VisitorResult.NotLoaded

        val response = try {
            api.visitorMe()
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the broad Exception catch below does not turn a
            // cancelled coroutine into Error. The same pattern is repeated in each call.
            throw cancellation
        } catch (e: Exception) {
            return VisitorResult.Error
        }
        val visitor = response.body()?.visitor
        return when {
            // A 2xx without a visitor in the body falls through to Error, not Found.
            response.raw().isSuccessful && visitor != null -> VisitorResult.Found(visitor)
            // A 401 is treated like having no session at all, not as a failure.
            response.raw().code == 401 -> VisitorResult.NotLoaded
            else -> VisitorResult.Error
        }
    }

    /** Sends the Google ID token to the server. A registered account returns its visitor;
     * otherwise the verified profile (name, email) is returned to seed the onboarding form. */
    suspend fun signInWithGoogle(idToken: String): GoogleSignInResult {
        val response = try {
            api.googleSignIn(GoogleSignInDto(idToken))
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            return GoogleSignInResult.Error
        }
        val body = response.body()
        return when {
            // Order matters here. Only a 2xx that is registered and has a visitor is Registered;
            // any other 2xx with a body becomes NewProfile.
            response.raw().isSuccessful && body != null && body.registered && body.visitor != null ->
                GoogleSignInResult.Registered(body.visitor)
            response.raw().isSuccessful && body != null ->
                GoogleSignInResult.NewProfile(body.profile?.name.orEmpty(), body.profile?.email.orEmpty())
            // 503 and 401 are only reached when the response is not a 2xx with a body.
            response.raw().code == 503 -> GoogleSignInResult.Unavailable
            response.raw().code == 401 -> GoogleSignInResult.Unauthorized
            else -> GoogleSignInResult.Error
        }
    }

    /** Destroys the server session, then clears the local session on the IO dispatcher.
     * The server call is best-effort: its failure does not stop the local clean-up. */
    suspend fun logout() {
        // Any exception from the server call is swallowed, so clearSession still runs after it.
        runCatching { api.visitorLogout(EmptyDto()) }
        withContext(Dispatchers.IO) { cookieJar.clearSession() }
    }

    /** Clears only the local session, on the IO dispatcher: the server has already ended it. */
    suspend fun clearLocal() {
        withContext(Dispatchers.IO) { cookieJar.clearSession() }
    }

    /** Registers the visitor; a 400 names the invalid field. */
    suspend fun registerVisitor(
        name: String,
        title: String?,
        countryCode: String,
        phoneNumber: String,
        requestId: String,
        kind: String?,
        batch: Int?,
        googleIdToken: String?,
    ): RegisterResult {
        val response = try {
            // Only name and phoneNumber are trimmed.
            api.registerVisitor(
                VisitorRegisterDto(
                    name = name.trim(),
                    title = title.orEmpty(),
                    countryCode = countryCode,
                    phone = phoneNumber.trim(),
                    requestId = requestId,
                    kind = kind ?: "visitor",
                    batch = batch,
                    idToken = googleIdToken,
                ),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            return RegisterResult.Error
        }
        val body = try {
            // A failure while reading or decoding the body maps to Error, the same as a request
            // failure.
            response.decodeRegisterResponse()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            return RegisterResult.Error
        }
        val visitor = body?.visitor
        return when {
            response.raw().isSuccessful && visitor != null -> RegisterResult.Registered(visitor)
            // 429 is checked before 400, so a rate-limited reply never reports a field.
            response.raw().code == 429 -> RegisterResult.RateLimited
            // If a 400 body has no field or cannot be parsed, the error is blamed on "name".
            response.raw().code == 400 -> RegisterResult.Invalid(body?.field ?: "name")
            // Here a 401 points to the Google token. updateProfile maps the same code to
            // "session".
            response.raw().code == 401 -> RegisterResult.Invalid("google")
            else -> RegisterResult.Error
        }
    }

    /** Sends the tour status; failures are ignored. */
    suspend fun selectTour(status: String) {
        // The result is discarded, so the caller cannot tell whether the status was stored.
        runCatching { api.visitorTour(TourDto(status)) }
    }

    /** Updates the visitor's name, batch and title. */
    suspend fun updateProfile(name: String, batch: Int?, title: String?): RegisterResult {
        val response = try {
            api.updateProfile(
                ProfileUpdateDto(
                    name = name.trim(),
                    batch = batch,
                    title = title,
                ),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            return RegisterResult.Error
        }
        val body = try {
            response.decodeRegisterResponse()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            return RegisterResult.Error
        }
        val visitor = body?.visitor
        return when {
            response.raw().isSuccessful && visitor != null -> RegisterResult.Registered(visitor)
            response.raw().code == 400 -> RegisterResult.Invalid(body?.field ?: "name")
            response.raw().code == 401 -> RegisterResult.Invalid("session")
            else -> RegisterResult.Error
        }
    }

    // Retrofit only parses a body for 2xx — a 4xx/5xx still needs the same JSON
    // contract (field-level validation) that a 2xx body has.
    private fun Response<VisitorResponseDto>.decodeRegisterResponse(): VisitorResponseDto? {
        // A 2xx body is returned as-is, and the error body is only read when there is no parsed
        // body.
        body()?.let { return it }
        return errorBody()?.let { raw ->
            val text = raw.string()
            // Unparsable error text gives null rather than throwing.
            runCatching { json.decodeFromString(VisitorResponseDto.serializer(), text) }.getOrNull()
        }
    }

    /**
     * Example for namePattern: "Anne-Marie O'Neil" matches, while " Ali", "-Ali" and "Ali2" do
     * not, because the first character must be a letter or mark and digits are never allowed.
     */
    companion object {
        val roles = listOf("student", "teacher", "doctor")

        /** The country codes offered for the phone field. */
        val phoneCountryCodes = listOf(
            "+249", "+966", "+971", "+968", "+974", "+965", "+973", "+20", "+962",
            "+964", "+218", "+216", "+212", "+213", "+211", "+251", "+44", "+1", "+90", "+60",
        )

        /** A name starts with a Unicode letter or combining mark, followed by letters,
         * marks, spaces, dots, apostrophes or hyphens. */
        val namePattern = Regex("^[\\p{L}\\p{M}][\\p{L}\\p{M} .'\\-]*$")
    }
}
