package com.raltanor.utils.gif;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.raltanor.mcc.GIF;

import java.io.FileInputStream;

/**
 * Plays a GIF in an image view: its frames, or the file at a path decoded first, each shown for
 * its duration, a number of times or (loop count -1) until the task is cancelled.
 */
public class GifAnimUtil {

    public static GifPlayAsyncTask runGifAnim(ImageView view, String path, int placeholderRes) {
        return runGifAnim(view, path, placeholderRes, null, -1);
    }

    public static GifPlayAsyncTask runGifAnim(ImageView view, String path, int placeholderRes, GIF.Frame[] frames, int loopCount) {
        return runGifAnim(view, path, placeholderRes, frames, loopCount, null, null);
    }

    public static GifPlayAsyncTask runGifAnim(ImageView view, String path, int placeholderRes, GIF.Frame[] frames, int loopCount,
                                              GifPlayAsyncTask.FinishShow firstFinishShow, GifPlayAsyncTask.FinishShow secondFinishShow) {
        if (placeholderRes > 0) {
            view.setImageResource(placeholderRes);
        }
        GifPlayAsyncTask task = new GifPlayAsyncTask(view, path, frames, loopCount, firstFinishShow, secondFinishShow);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    public static class GifPlayAsyncTask extends AsyncTask<Void, Bitmap, Void> {

        /**
         * Told when the first round of frames has been shown, and when the last one has.
         */
        public interface FinishShow {
            void onFinishShow();
        }

        private final ImageView view;
        private final String path;
        private GIF.Frame[] frames;
        private final int loopCount;
        private final FinishShow firstFinishShow;
        private final FinishShow secondFinishShow;
        private boolean needRecycle;

        GifPlayAsyncTask(ImageView view, String path, GIF.Frame[] frames, int loopCount, FinishShow firstFinishShow, FinishShow secondFinishShow) {
            this.view = view;
            this.path = path;
            this.frames = frames;
            this.loopCount = loopCount;
            this.firstFinishShow = firstFinishShow;
            this.secondFinishShow = secondFinishShow;
        }

        /**
         * Stops the animation.
         */
        public void cancel() {
            cancel(true);
        }

        public void setNeedRecyle(boolean needRecycle) {
            this.needRecycle = needRecycle;
        }

        public GIF.Frame[] getFrames() {
            return frames;
        }

        public boolean ifHasFrames() {
            return frames != null && frames.length > 0;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (frames == null && path != null) {
                try (FileInputStream in = new FileInputStream(path)) {
                    frames = GIF.decodeGIF(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!ifHasFrames()) {
                return null;
            }
            for (int round = 0; !isCancelled() && (loopCount < 0 || round < loopCount); round++) {
                for (GIF.Frame frame : frames) {
                    if (isCancelled()) {
                        return null;
                    }
                    publishProgress(frame.image);
                    // Thread.sleep, not SystemClock.sleep: a cancel interrupts the wait, and a host whose clock only
                    // advances (Robolectric) still waits the frame's duration instead of spinning.
                    try {
                        Thread.sleep(Math.max(frame.duration, 20));
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
                if (round == 0 && firstFinishShow != null) {
                    view.post(firstFinishShow::onFinishShow);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... bitmaps) {
            if (!isCancelled() && bitmaps[0] != null && !bitmaps[0].isRecycled()) {
                view.setImageBitmap(bitmaps[0]);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if (secondFinishShow != null) {
                secondFinishShow.onFinishShow();
            }
        }

        /**
         * A cancelled task frees its frames when it was told it owns them (setNeedRecyle).
         */
        @Override
        protected void onCancelled() {
            if (needRecycle && frames != null) {
                for (GIF.Frame frame : frames) {
                    if (frame.image != null) {
                        frame.image.recycle();
                    }
                }
                frames = null;
            }
        }
    }
}
