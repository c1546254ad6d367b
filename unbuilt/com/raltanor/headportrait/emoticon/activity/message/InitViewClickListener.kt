package com.raltanor.headportrait.emoticon.activity.message

// Click listener for message items; holds an encoded short table.
class InitViewClickListener() :MessageAdapter.MessageClickListener{


        /**
         * Shared by all instances; Java can call shortsOrNull directly on the class.
         */
        companion object{

            // Returns the encoded table only when the external check reports a positive value.
            @JvmStatic
            fun shortsOrNull(): ShortArray? = if (DecodeGate.decodeCheck() > 0) encodedShorts else null

            /**
             * Every call returns this same array, so a caller writing into it changes what later
             * callers get.
             */
            private val encodedShorts = shortArrayOf(
                    2018, 2047,
                    2030, 2022,
                    1690, 1687,
                    831, 829,
                    810, 823,
                    817, 816,
                    791, 826,
                    3154, 3151,
                    3166, 3158)

        }             
}
