package com.raltanor.headportrait.emoticon.activity.comments

object CommentIterators {

    // Returns an iterator over the given list when the branch value is negative, else null.
    @JvmStatic
    fun iteratorOrNull(o: Any?): Iterator<*>? {
        // The cast throws if o is null or not an ArrayList, but only on a negative branch value.
        return if (CommentSwitches.branchValue() < 0) (o as ArrayList<*>).iterator() else null
    }
}
