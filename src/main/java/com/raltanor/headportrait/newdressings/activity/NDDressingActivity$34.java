/*
 * Runs a short zoom animation on the activity's changeBodyView. The background loop sets the pace,
 * and each published progress applies one zoom step on the UI thread.
 */
package com.raltanor.headportrait.newdressings.activity;

import android.os.AsyncTask;

/**
 * Grows changeBodyView from 1.0 toward 1.5. zoomBy(0.05) is called ten times, one step every 50
 * ms, for about half a second.
 */
class NDDressingActivity$34 extends AsyncTask<Void, Void, Void> {
    private float currentScale;
    /**
     * Must be set before execute. updateScale reads changeBodyView through it, and any failure
     * there is caught and only logged.
     */
    NDDressingActivity activity;
    private float scaleStep;
    private float targetScale;

    @Override
    protected Void doInBackground(Void... params) {
        return animateScale(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onAnimationEnd(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateScale(values);
    }

    protected Void animateScale(Void... params) {
        long nextTime = 0L;
        // The 0.01 tolerance absorbs float rounding. After ten steps of 0.05, currentScale is
        // about 1.5, so the gap falls below the tolerance and the loop ends instead of taking an
        // eleventh step.
        while (this.targetScale - this.currentScale > 0.01d) {
            long curTime = System.currentTimeMillis();
            // nextTime starts at 0, so the first step happens at once. After that, each step waits
            // for both the 50 ms sleep and the time check.
            if (curTime > nextTime) {
                // The zoom is published before currentScale advances. The loop condition tracks
                // progress, and the UI applies the fixed step each time.
                publishProgress(new Void[0]);
                this.currentScale += this.scaleStep;
                long interval = 50;
                nextTime = curTime + interval;
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Set on the UI thread before doInBackground starts: from 1.0 to 1.5, the step is 0.5 / 10
        // = 0.05.
        this.currentScale = 1.0f;
        this.targetScale = 1.5f;
        this.scaleStep = (this.targetScale - this.currentScale) / 10.0f;
    }

    protected void updateScale(Void... params) {
        try {
            this.activity.changeBodyView.zoomBy(this.scaleStep);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onAnimationEnd(Void result) {
    }
}
