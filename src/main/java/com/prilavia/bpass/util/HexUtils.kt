/*
 * Converts between byte arrays and uppercase hexadecimal text, and decodes hex text as UTF-8.
 * Encoding only ever uses the first sixteen characters of the table.
 */
package com.prilavia.bpass.util

import java.nio.charset.StandardCharsets

class HexUtils {
    companion object {
        private const val HEX_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-."
        private val HEX_CHARS_ARRAY = HEX_CHARS.toCharArray()

        // 16진수 문자열을 byte[]로 변경
        fun hexStringToByteArray(data: String): ByteArray {
            val result = ByteArray(data.length / 2)

            for (i in 0 until data.length step 2) {
                // Upper-casing lets lowercase digits match, because indexOf gives 0 to 15 for 0-9
                // and A-F.
                val firstIndex = HEX_CHARS.indexOf(Character.toUpperCase(data[i]))
                val secondIndex = HEX_CHARS.indexOf(Character.toUpperCase(data[i + 1]))
                // The high nibble is shifted four bits and OR'd with the low one, so "3F" gives 3
                // shl 4 or 15 = 63.
                val octet = firstIndex.shl(4).or(secondIndex)
                result[i.shr(1)] = octet.toByte()
            }

            return result
        }

        // 바이트 배열을 hex 텍스트로 변환한다
        fun toHex(byteArray: ByteArray): String {
            return with(StringBuffer()) {
                byteArray.forEach {
                    val octet = it.toInt()
                    // Masking before the shift keeps the index within 0..15 even for negative
                    // bytes: -1 gives 15 twice, so "FF".
                    val firstIndex = (octet and 0xF0).ushr(4)
                    val secondIndex = octet and 0x0F
                    append(HEX_CHARS_ARRAY[firstIndex])
                    append(HEX_CHARS_ARRAY[secondIndex])
                }
                toString()
            }
        }

        // 16진수 문자열을 String 문자열로 변환
        fun hexToString(string: String): String {
            return String(hexStringToByteArray(string), StandardCharsets.UTF_8)
        }
    }
}
