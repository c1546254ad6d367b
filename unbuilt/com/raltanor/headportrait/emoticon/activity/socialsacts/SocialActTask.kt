package com.raltanor.headportrait.emoticon.activity.socialsacts

import kotlin.jvm.internal.Ref

// Runnable task that carries a social detail activity, a shared counter, two flags and a text value.
class SocialActTask(val socialDetailAct: SocialDetailAct, val counter: Ref.IntRef, val isEnable: Boolean, val isVisible: Boolean, val text: String) : Runnable {
}
