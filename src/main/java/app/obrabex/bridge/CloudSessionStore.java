/*
 * Keeps one cloud login session in private SharedPreferences, encrypted with an AES-GCM key held
 * in the Android keystore. saveSession turns the session into JSON, encrypts it, and writes the IV
 * and ciphertext as Base64 strings. loadSession reads both back, decrypts them with the same key
 * and parses the JSON. Both methods go through getOrCreateSessionKey, so whichever of them is
 * called first creates the key.
 */
package app.obrabex.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import helpers.Failures;
import outcome.FailureMarker;
import parsing.SessionParser;
import text.TextEncoding;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudSessionStore {
    /**
     * Stores the session_iv and session_payload strings that saveSession writes and loadSession
     * reads.
     */
    public final SharedPreferences prefs;

    public CloudSessionStore(Context context) {
        prefs = context.getSharedPreferences("obrabex_cloud_identity", Context.MODE_PRIVATE);
    }

    public final void saveSession(CloudSession value) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the cipher chooses one. It is read back with getIV after encryption
        // and stored next to the payload, because decryption needs it.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSessionKey());
        JSONObject json = new JSONObject()
                .put("accessToken", value.accessToken)
                .put("accessTokenExpiresAt", value.accessTokenExpiresAt)
                .put("refreshToken", value.refreshToken)
                .put("userId", value.userId)
                .put("email", value.email)
                .put("emailVerified", value.emailVerified)
                .put("maskedPhone", value.maskedPhone)
                .put("hasPassword", value.hasPassword)
                .put("authMethods", new JSONArray(value.authMethods));
        // The JSON is encoded with the shared default charset, which loadSession also uses to
        // decode it.
        byte[] bytes = json.toString().getBytes(TextEncoding.DEFAULT_CHARSET);
        byte[] encrypted = cipher.doFinal(bytes);
        // Both strings go into a single commit, so the IV and payload are written together. commit
        // runs synchronously and returns false when the write fails.
        boolean saved = prefs.edit()
                .putString("session_iv", Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                .putString("session_payload", Base64.encodeToString(encrypted, Base64.NO_WRAP))
                .commit();
        // A false commit throws IllegalStateException rather than returning normally.
        if (!saved) {
            throw new IllegalStateException("Unable to persist cloud session");
        }
    }

    // Returns null when nothing is stored or the stored session cannot be decrypted or parsed.
    public final CloudSession loadSession() {
        String iv = prefs.getString("session_iv", null);
        String payload = prefs.getString("session_payload", null);
        if (iv == null || payload == null) {
            return null;
        }
        Object result;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length must match the one used at encryption. A changed payload, IV
            // or key makes doFinal throw, and the catch below turns that into null.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateSessionKey(), new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
            byte[] plain = cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP));
            Set authMethodNames = CloudSession.LOGIN_METHODS;
            result = SessionParser.fromJson(new JSONObject(new String(plain, TextEncoding.DEFAULT_CHARSET)));
        } catch (Throwable throwable) {
            result = Failures.create(throwable);
        }

        return (CloudSession) (result instanceof FailureMarker ? null : result);
    }

    // AES-GCM key kept in the Android keystore, created on first use.
    public static SecretKey getOrCreateSessionKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before use; passing null loads the Android keystore without a
        // password.
        keyStore.load(null);
        Object existingKey = keyStore.getKey("obrabex_cloud_session_v1", null);
        // An entry under the alias that is not a secret key is treated as absent, and a key is
        // generated under that alias.
        SecretKey existing = existingKey instanceof SecretKey ? (SecretKey) existingKey : null;
        if (existing != null) {
            return existing;
        }

        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Limits the key to encryption and decryption in GCM mode without padding, matching the
        // AES/GCM/NoPadding transformation that both methods use.
        generator.init(new KeyGenParameterSpec.Builder("obrabex_cloud_session_v1", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .build());
        return generator.generateKey();
    }
}
