/*
 * Runnable that makes its assigned ComicInfoView's contentView visible; view must be set before it
 * runs.
 */
package com.raltanor.headportrait.comicinfo.customviews;

import android.view.View;

// 使contentView可见
class ContentVisibilityRunnable implements Runnable {
        @Override
        public void run() {
            view.contentView.setVisibility(View.VISIBLE);
        }

        ComicInfoView view;
        }
