/*
 * Tells single clicks from double clicks by counting clicks within a 300 ms window. Each click
 * posts a delayed task. The first task to run calls onSingleClick for a count of 1 or
 * onDoubleClcik for more. It then resets the count and removes the other pending tasks. For
 * example, two clicks 100 ms apart give a count of 2, which produces one double-click call.
 */
package com.raltanor.headportrait.utils.custom

import android.os.Handler
import android.view.View

abstract class DoubleClickListener :View.OnClickListener {

    val DoubleClickResponeTime: Long =300
    var clickCount = 0;
    var handler: Handler? =null



    override fun onClick(view: View?) {
        if(handler==null){
            // Created lazily on the first click, so the handler posts to the looper of the thread
            // that receives clicks.
            handler = Handler()
        }
        clickCount ++
        handler?.postDelayed(Runnable {
            if(clickCount==1) {
                onSingleClick(view)
            }else if(clickCount>1){
                onDoubleClcik(view)
            }
            clickCount=0
            handler?.removeCallbacksAndMessages(null)
        },DoubleClickResponeTime)

    }

    abstract  fun onSingleClick(view: View?)
    abstract  fun onDoubleClcik(view: View?)
}
