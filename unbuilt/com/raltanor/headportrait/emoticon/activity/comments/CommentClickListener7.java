package com.raltanor.headportrait.emoticon.activity.comments;

import android.content.DialogInterface;

public final class CommentClickListener7 implements DialogInterface.OnClickListener {

    // Forwards the click, together with the values this listener holds, to the shared handler.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The reads run left to right before the handler; which stays Android's button constant or
        // list item index.
        onDialogButtonClicked(
                FirstCaptureReader.read(this),
                SecondCaptureReader.read(this),
                ThirdCaptureReader.read(this),
                FourthCaptureReader.read(this),
                dialog, which);
    }
}
