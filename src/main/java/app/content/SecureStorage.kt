/*
 * Keeps string values in a preferences DataStore, encrypted with an AES-256 GCM key held in the
 * Android Keystore. encryptAndSave and decrypt both get the key from getOrCreateSecretKey, which
 * creates it under a fixed alias the first time it is needed. Both rely on the layout the save
 * writes: the IV first, then the ciphertext with its tag. decrypt returns null for a missing entry
 * and also for any value that fails to decode or authenticate.
 */
package app.content

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import java.io.File
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class SecureStorage(val context: Context) {
    /**
     * The cast is needed because DeferredValue.invoke returns Any?; kind 0 yields the "k7_secure"
     * file.
     */
    @Suppress("UNCHECKED_CAST")
    val lazyKeyStore = PreferenceDataStoreFactory.create(produceFile = DeferredValue(0, this) as () -> File)

    /**
     * Serialises callers on this instance, so the key lookup and its creation happen as one step.
     */
    @Synchronized
    fun getOrCreateSecretKey(): SecretKey {
        // The Keystore must be loaded before any alias can be queried.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey("k7_secure_store_v1", null) as? SecretKey)?.let { return it }

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // Block mode and padding must match the "AES/GCM/NoPadding" transformation used by both
        // encryptAndSave and decrypt.
        val keyGenSpec = KeyGenParameterSpec.Builder(
            "k7_secure_store_v1",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()

        keyGenerator.init(keyGenSpec)
        return keyGenerator.generateKey()
    }

    // Stored value: Base64 of the 12-byte IV followed by the GCM ciphertext; null removes the entry.
    suspend fun encryptAndSave(key: String, plainText: String?) {
        lazyKeyStore.edit { editor ->
            val encryptedKeyPref = stringPreferencesKey(key)
            if (plainText == null) {
                editor.remove(encryptedKeyPref)
            } else {
                val cipher = Cipher.getInstance(
                    "AES/GCM/NoPadding"
                )
                // No IV is passed in, so the provider generates a fresh one for each save and
                // cipher.iv reads it back.
                cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
                val iv = cipher.iv
                // GCM appends a 16-byte tag, so a 5-byte value is stored as 12 + 5 + 16 = 33
                // bytes, which is 44 Base64 characters.
                val encryption = cipher.doFinal(plainText.toByteArray())
                val combined = ByteArray(iv.size + encryption.size)
                System.arraycopy(iv, 0, combined, 0, iv.size)
                System.arraycopy(encryption, 0, combined, iv.size, encryption.size)
                val encodedValue = Base64.encodeToString(combined, Base64.NO_WRAP)
                editor[encryptedKeyPref] = encodedValue
            }
        }
    }

    suspend fun decrypt(key: String): String? {
        // Reads one snapshot of the store; a later write does not affect this call.
        val store = lazyKeyStore.data.first()
        val encodedValue = store[stringPreferencesKey(key)] ?: return null

        // Bad Base64, data shorter than 12 bytes, a changed key or a tag mismatch all end up as
        // null here.
        return runCatching {
            val decrypted = Base64.decode(encodedValue, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(
                "AES/GCM/NoPadding"
            )
            // The 128-bit tag length matches the provider's default, and the IV is read from the
            // first 12 bytes.
            val spec = GCMParameterSpec(128, decrypted, 0, 12)
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(), spec)
            // doFinal checks the tag over the bytes after the IV before it returns plaintext,
            // which is decoded as UTF-8 just as it was encoded.
            String(cipher.doFinal(decrypted, 12, decrypted.size - 12))
        }.getOrNull()
    }

}
