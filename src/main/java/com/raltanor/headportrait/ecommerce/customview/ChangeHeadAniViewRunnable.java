/*
 * Cancels any play task already on the view, reads the asset "ecommerce/changeheadani",
 * decompresses it with Util.decompress, decodes GIF frames and starts a new play task with the two
 * finish callbacks. Any exception is printed and leaves no task running.
 */
package com.raltanor.headportrait.ecommerce.customview;

import com.raltanor.mcc.GIF;
import com.raltanor.utils.Util;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.utils.gif.GifUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

class ChangeHeadAniViewRunnable implements Runnable {
    ChangeHeadAniView view;
    GifAnimUtil.GifPlayAsyncTask.FinishShow firstFinishShow;
    GifAnimUtil.GifPlayAsyncTask.FinishShow secondFinishShow;

    @Override
    public void run() {
        // Cancelling first keeps a single task drawing into the view.
        if(view.playTask!=null){
            view.playTask.cancel();
            view.playTask=null;
        }
        try {
            InputStream inputStream = view.getContext().getAssets().open("ecommerce/changeheadani");
            if (inputStream != null) {
                byte[] bytes = Util.decompress(inputStream);
                GIF.Frame[] frames = GifUtil.readGifFrames(new ByteArrayInputStream(bytes));
                // The new task is stored on the view so stopAnimation and later runs can cancel
                // it.
                view.playTask = GifAnimUtil.runGifAnim(view, null, -1, frames, 1, firstFinishShow, secondFinishShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
