package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineEmptyManage

// Tells the given MineEmptyManage screen to show its no-network view
// when NetworkStatus.code() reports a value of zero or more.
fun notifyNoNet(o: Any?) {
    // If reached, the cast throws when o is null or not MineEmptyManage.
    if (NetworkStatus.code() >= 0) {
        (o as MineEmptyManage).showNoNet()
    }
}
