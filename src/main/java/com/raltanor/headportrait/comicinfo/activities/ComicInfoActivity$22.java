/*
 * Connects a comment's options dialog to a ComicInfoActivity.ICallback for deletion. A delete
 * click goes to onDelete. A cancel reaches onCancel only when the constructor flag is true.
 * Complaint clicks are ignored, and every path skips a null callback.
 */
package com.raltanor.headportrait.comicinfo.activities;

import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;

class FeelingDeleteListener implements CommunityComplaintDialog.ComplaintClickListener {
    /**
     * When false, closing the dialog without an action is not reported at all.
     */
    private boolean notifyOnCancel;
    private ComicInfoActivity.ICallback listener;

    FeelingDeleteListener(boolean notifyOnCancel, ComicInfoActivity.ICallback listener) {
        this.notifyOnCancel = notifyOnCancel;
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        if (notifyOnCancel) {
            ComicInfoActivity.ICallback callback = listener;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    @Override
    public void onClickDelete() {
        ComicInfoActivity.ICallback callback = listener;
        if (callback != null) {
            callback.onDelete();
        }
    }

    @Override
    public void onClickComplaint() {
    }
}
