/*
 * Decrypts string fields during Gson deserialization and passes them through unchanged when
 * serializing; companion helpers decrypt with the embedded key and split decrypted text on '|'
 * into trimmed entries.
 */
package com.lanlatra.novel.sharebean

import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import lib.common.crypto.util.RsaUtils

/**
 * 解密视频解析口 地址
 *
 */
@Keep
class VideoParserUrlGsonTypeAdapter : TypeAdapter<String>() {
    override fun read(reader: JsonReader?): String {
        val url = reader?.nextString()
        // Yields "" when the reader is null, and a failed decryption also ends as "".
        return url?.decodeWithPublicKey() ?: ""
    }

    override fun write(writer: JsonWriter?, value: String?) {
        // Writes the value as given, without encrypting it again.
        writer?.value(value)
    }

    companion object {
        fun parseUrls(url: String?): Array<String> {
            // A failed decryption gives "", which splits into one empty entry rather than an empty
            // array.
            return url.decodeWithPublicKey().splitUrls()
        }

        /**
         * 解析 url
         */
        fun String?.splitUrls(): Array<String> {
            return this?.split('|')?.map { it.trim() }?.toTypedArray() ?: emptyArray()
        }

        fun String?.decodeWithPublicKey(): String {
            // Any exception thrown during decryption becomes "".
            return runCatching {
                RsaUtils.decrypt(this, PUBLIC_KEY) ?: ""
            }.getOrDefault("")
        }

        private const val PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAys6n2GvmgEyB3rELDX1gaTBf2pnB3NI2BhMN63Lte/nviZdVsu0uef4n4+XNuMk0Xgo63WLSTk0qcWhIZGxuyeZGfDRw8QzRrZ8feIe4aYqt3ihhZJP20bqYrGX/+s8qcpvdzYsg0Tu26HqkKNQXH+fYWLuf1iY9GmJ/mgyZUOt6Lr6+AReTHSQmwOdZHabAigZiO8SfbFZiad7XVhoYffoJg8DvVuVC9PIaoo6jXNQsElc5XXOnXICzoK6llWoOW2wMB53UJrcaC5n/RiLx4xUjfk5HwZ4K2iI4w7O3M9cMwH6JG4Sd8aiHoQXP02d+bALgI9O4jCOS1gugvXIfvwIDAQAB"
    }

}
