/*
 * Decrypts Base64 text that was RSA-encrypted with a private key, one modulus-sized block at a
 * time, and reads the joined plaintext as UTF-8.
 */
package lib.common.crypto.util

import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

object RsaUtils {
    /** Decrypts Base64 [data], block by block, with the Base64 X.509 [publicKey]. */
    fun decrypt(data: String?, publicKey: String): String? {
        // Null data returns null before the key is parsed.
        data ?: return null
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))) as RSAPublicKey
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, key) }
        val bytes = Base64.getMimeDecoder().decode(data)
        // Ciphertext block length is the modulus size in bytes, so a 2048-bit key gives (2048 + 7)
        // / 8 = 256.
        val block = (key.modulus.bitLength() + 7) / 8
        val plain = (bytes.indices step block).fold(ByteArray(0)) { text, start ->
            text + cipher.doFinal(bytes, start, minOf(block, bytes.size - start))
        }
        return String(plain, Charsets.UTF_8)
    }
}
