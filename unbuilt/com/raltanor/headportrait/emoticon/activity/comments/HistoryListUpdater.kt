package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.EmoticonScrollingFragment

// Shows or hides the history list on the emoticon scrolling fragment, but only when there is history.
fun updateHistoryList(fragment: Any?, show: Boolean) {
    // With no history the cast is skipped, so fragment may then be null.
    if (HistoryCounter.count() > 0) {
        (fragment as EmoticonScrollingFragment).showHistoryList(show)
    }
}
