package com.raltanor.headportrait.emoticon.activity.comments

// The code here checks a ranking result and, when it is negative, passes a marker string to the comment list activity.
object CommentMarkerUpdater {
    @JvmStatic
    fun updateMarker(activity: Any?, marker: Any?) {
        // Throws unless activity is a CommentListActivity; a null marker is stored.
        if (CommentMarkerRanking.rank() < 0) {
            (activity as CommentListActivity).mMarker = marker as String?
        }
    }
}
