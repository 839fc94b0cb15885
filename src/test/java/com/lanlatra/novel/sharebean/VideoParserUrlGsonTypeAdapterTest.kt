/*
 * Checks that the Gson adapter turns unreadable input into an empty string and writes strings as
 * given, that its URL splitter trims the pieces and maps null to an empty array, and that RsaUtils
 * joins two decrypted blocks.
 */
package com.lanlatra.novel.sharebean

import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher
import lib.common.crypto.util.RsaUtils
import org.junit.Assert.*
import org.junit.Test

/**
 * Routes url through the adapter on both read and write.
 */
class Bean(@field:JsonAdapter(VideoParserUrlGsonTypeAdapter::class) val url: String?)

class VideoParserUrlGsonTypeAdapterTest {
    @Test
    fun readsUnreadableAsEmptyWritesUnchanged() {
        assertEquals("", Gson().fromJson("""{"url":"not cipher"}""", Bean::class.java).url)
        assertEquals("""{"url":"a|b"}""", Gson().toJson(Bean("a|b")))
    }

    @Test
    fun splitsTrimmedUrls() = with(VideoParserUrlGsonTypeAdapter) {
        assertArrayEquals(arrayOf("a", "b"), " a | b ".splitUrls())
        assertArrayEquals(emptyArray<String>(), null.splitUrls())
    }

    @Test
    fun decryptsTwoBlocks() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, pair.private) }
        val text = "https://a.b/v.mp4|".repeat(15).toByteArray()
        // The 270 bytes are encrypted as 200 + 70, both under the 245-byte PKCS#1 limit of a
        // 2048-bit key, which gives two 256-byte blocks.
        val data = cipher.doFinal(text, 0, 200) + cipher.doFinal(text, 200, text.size - 200)
        val base64 = Base64.getEncoder()
        assertEquals(String(text), RsaUtils.decrypt(base64.encodeToString(data), base64.encodeToString(pair.public.encoded)))
    }
}
