/*
 * Connects a comment's options dialog to a ComicInfoActivity.ICallback for complaints. A complaint
 * click logs the feeling-complaint event and then reports through onDelete, since ICallback offers
 * only onDelete and onCancel. A cancel reaches onCancel only when the flag is set, and delete
 * clicks are ignored.
 */
package com.raltanor.headportrait.comicinfo.activities;

import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;

class FeelingComplaintListener implements CommunityComplaintDialog.ComplaintClickListener {
    private boolean notifyOnCancel;
    private ComicInfoActivity.ICallback listener;

    FeelingComplaintListener(boolean notifyOnCancel, ComicInfoActivity.ICallback listener) {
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
    public void onClickComplaint() {
        // The event is logged before the null check, so it is recorded even when no callback was
        // given.
        MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Feeling_Complaint);
        ComicInfoActivity.ICallback callback = listener;
        if (callback != null) {
            callback.onDelete();
        }
    }

    @Override
    public void onClickDelete() {
    }
}
