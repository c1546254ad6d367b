package com.raltanor.headportrait.emoticon.activity.comments

class CommentStringDecoder {

    companion object {

        // Builds a String from a range of a short array, XOR-ing each value
        // with a key and converting it to a char.
        @JvmStatic
        fun build(s: ShortArray, offset: Int, len: Int, key: Int): String {
            // Needs len >= 0 and offset + len <= s.size, otherwise this throws.
            val chars = CharArray(len)
            var index = 0
            while (index < len) {
                // toChar keeps only the low 16 bits, so key bits above 16 have no effect.
                chars[index] = (s[offset + index].toInt() xor key).toChar()
                index++
            }
            return String(chars)
        }
    }
}
