/*
 * Runnable holding a MainHomeActivity and a StickerPack; running it routes a target and argument
 * through dispatch, which calls MainHomeActivity.handleStickerPack only when CounterHolder reports
 * a positive count.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.aaaddtowhatsapp.StickerPack;

public final class EmoticonActivityTask implements Runnable {
    public final MainHomeActivity activity;
    public final StickerPack stickerPack;

    public EmoticonActivityTask(MainHomeActivity activity, StickerPack stickerPack) {
        this.activity = activity;
        this.stickerPack = stickerPack;
    }

    @Override
    public final void run() {
        // Target and argument come from TaskTargets and TaskArguments, not directly from the
        // fields.
        dispatch(TaskTargets.target(this),
                TaskArguments.argument(this));
    }

    // Passes the activity and the sticker pack on only while the counter is positive.
    public static void dispatch(Object activity,
            Object pack) {
        if (CounterHolder.getCount()
                > 0) {
            // The casts throw ClassCastException unless these objects really are a
            // MainHomeActivity and a StickerPack.
            MainHomeActivity.handleStickerPack((MainHomeActivity) activity, (StickerPack) pack);
        }
    }
}
