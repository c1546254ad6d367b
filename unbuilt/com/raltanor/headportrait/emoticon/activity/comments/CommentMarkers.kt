package com.raltanor.headportrait.emoticon.activity.comments

/**
 * Holds no state; every call to resolveMarker rereads the marker table.
 */
class CommentMarkers {

    companion object {
        // Returns the marker when the marker table reports a non-negative index, otherwise null.
        @JvmStatic
        fun resolveMarker(): String? = if (MarkerTable.markerIndex() >= 0) "\u06e2\u06e4" else null
    }
}
