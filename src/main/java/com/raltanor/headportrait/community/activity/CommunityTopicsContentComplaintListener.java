/*
 * Connects the complaint dialog's three buttons to one post: cancel copies the post's trimmed text
 * to the clipboard, while complaint and delete call the activity's onComplaint and onDelete.
 */
package com.raltanor.headportrait.community.activity;

import android.content.ClipboardManager;
import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;

class CommunityTopicsContentComplaintListener implements CommunityComplaintDialog.ComplaintClickListener {

    final CommunityTopicsContentActivity activity;
    final PostList postList;

    CommunityTopicsContentComplaintListener(CommunityTopicsContentActivity activity, PostList postList) {
        this.activity = activity;
        this.postList = postList;
    }

    @Override
    public void onCancel() {
        // Uses the activity's context to reach the clipboard and builds a SystemBlackToast with
        // the text-copied notice and a third argument of 1750.
        ClipboardManager clipboard = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(BaseBeanUtil.getStringFromPostContent(postList.getPostContent().getContent()).trim());
        new SystemBlackToast(
                activity.context,
                activity.getString(R.string.profile_messagecenter_pm_textcopied_notice),
                1750
        );
    }

    @Override
    public void onClickComplaint() {
        // Works only from this package, because onComplaint and onDelete are package-private.
        activity.onComplaint(postList);
    }

    @Override
    public void onClickDelete() {
        activity.onDelete(postList);
    }
}
