package com.ixsatix.module.ttx.photomatting

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA with the server's public key: the matting completion is sent encrypted, and the export
 * permit that comes back must be the server's signature of what was sent.
 */
object RsaUtils {

    /** [base64Key]: an X.509 (DER, Base64) RSA public key. */
    fun getPublicKey(base64Key: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)))

    /** PKCS#1 v1.5 encryption of [content] (UTF-8), Base64 without line breaks. */
    fun encrypt(content: String, publicKey: PublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Whether [sign] (Base64) is a SHA256withRSA signature of [content] (UTF-8) by [publicKey]; false when malformed. */
    fun verify(content: String, publicKey: PublicKey, sign: String): Boolean = try {
        val signature = Signature.getInstance("SHA256withRSA")
        signature.initVerify(publicKey)
        signature.update(content.toByteArray(Charsets.UTF_8))
        signature.verify(Base64.decode(sign, Base64.DEFAULT))
    } catch (e: Exception) {
        false
    }
}
