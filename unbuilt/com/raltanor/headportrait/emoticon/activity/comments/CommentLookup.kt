package com.raltanor.headportrait.emoticon.activity.comments

// Returns a marker string when the computed index is negative, and null otherwise.
object CommentLookup {

    @JvmStatic
    fun lookupCode():String? {
        var msg:String? = null
        // An index of zero is not negative, so it returns null.
        if(CommentIndex.computeIndex() < 0){
            msg = "\u06e2\u06e5\u06df"
        }
        return msg
    }
}
