/*
 * A panel that wraps an inflated share layout around an HShareListview and a messenger button.
 * Tapping a grid item dispatches the current share object through ShareManager and then tells the
 * listener. The messenger button only tells the listener, and tapping the panel or its dim area
 * cancels. setShareObj must be called before taps do anything. initShare loads the grid and shows
 * the panel, and handleBackPressed hides it.
 */
package com.raltanor.headportrait.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.adapter.CommunityListViewAdapter;
import com.raltanor.headportrait.share.bean.ShareObj;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.community.CommunitySpecificShared;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.manager.ShareManager;
import com.raltanor.headportrait.share.util.ShareType;
import com.raltanor.mshare.messenger.MShareMessenger;

public class ShareView extends RelativeLayout {

    /**
     * The dim area; tapping it cancels, just as tapping the panel does.
     */
    private LinearLayout dimLayout;

    private HShareListview listView;

    /**
     * Stays null until setShareObj is called; grid taps are ignored while it is null.
     */
    private ShareObj shareObj;

    /**
     * May stay null; every callback checks it before calling.
     */
    private CustomDialogModuleSendTipsClickListener listener = null;

    private ShareView shareView;

    public interface CustomDialogModuleSendTipsClickListener {

        public void onSend(SharePlatforms platform,CommunityListViewAdapter adapter,Object... arg0);

        public void onCancel();
    }

    public void setCustomDialogModuleSendTipsClickListener(
            CustomDialogModuleSendTipsClickListener listener) {
        this.listener = listener;
    }

    public void setShareObj(ShareObj shareObj){
        this.shareObj = shareObj;
    }

    /**
     * The older share code's object (WebShareUtils): its picture, title, text and address, shared
     * as the same kind (a link) through this view's platforms.
     */
    public void setShareObj(com.raltanor.headportrait.share.ShareObj obj) {
        // The older object's type is mapped by enum name, and valueOf throws if the newer enum
        // lacks it. The image path is copied separately because the constructor gets null for it.
        ShareObj shared = new ShareObj(ShareType.valueOf(obj.type.name()), obj.title, obj.content, obj.url, null);
        shared.imagePath = obj.path;
        setShareObj(shared);
    }

    private CommunitySpecificShared.CommunitySpecificType mCommunitySpecificType;

    /**
     * Passed to every dispatchShare call; stays OTHER unless initShare sets it.
     */
    private ShareManager.ShareFrom mShareFrom = ShareManager.ShareFrom.OTHER;

    public void setmCommunitySpecificType(CommunitySpecificShared.CommunitySpecificType type) {
        mCommunitySpecificType = type;
    }

    /** The icon shown above the platforms. */
    public void setShareIcon(int resId) {
        ((ImageView) findViewById(R.id.share_icon)).setImageResource(resId);
    }

    /** Shows the platforms that take this kind of share (the table's type name). */
    public void initShare(CommunityContentShareTable.shareTYPE shareTYPE, com.raltanor.headportrait.share.ShareManager.ShareFrom shareFrom) {
        // A null source becomes OTHER; any other value is mapped by enum constant name.
        mShareFrom = shareFrom == null ? ShareManager.ShareFrom.OTHER : ShareManager.ShareFrom.valueOf(shareFrom.name());
        // The table's enum name is used as the entry type, and only installed platforms are
        // listed.
        setShareType(shareTYPE.name());
        setVisibility(VISIBLE);
    }

    /** Back closes the view while it shows; returns whether it did. */
    public boolean handleBackPressed() {
        // Returns false while hidden, so the caller can handle back itself.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        setVisibility(GONE);
        return true;
    }

    public void setShareType(String type){
        listView.setTypeForList(type);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Pick mode shows the messenger button instead of the grid. The flag is read only here, when
     * the view is built, so later changes to it are not seen.
     */
    private void updateMessengerVisibility(View v){
        View messenger = v.findViewById(R.id.messenger_layout);
        View shareListView = v.findViewById(R.id.listView);
        if(MShareMessenger.isPickMode){
            messenger.setVisibility(View.VISIBLE);
            shareListView.setVisibility(View.GONE);
        }else{
            messenger.setVisibility(View.GONE);
            shareListView.setVisibility(View.VISIBLE);
        }
    }

    private void init(final Context context) {
        shareView = this;
        // Inflated without a parent and added at the end of init. A null parent means the layout
        // root's own layout parameters are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_share_capter,null);
        listView = (HShareListview) v.findViewById(R.id.listView);
        dimLayout = (LinearLayout) v.findViewById(R.id.ll_bottom);
        listView.setOnClickHListViewListener(new HShareListview.onClickEvent() {
            @Override
            public void onViewInfoClick(AdapterView<?> parent, View view, int position, long id, ViewInfo viewInfo, CommunityListViewAdapter adapter) {
                // Grid taps before setShareObj do nothing and do not notify the listener.
                if(null == getShareObj()){
                    return;
                }

                // The context must be an Activity, or this cast throws on the first tap.
                ShareManager.dispatchShare((Activity) context, viewInfo.getPlatform(), getShareObj(), mShareFrom);
                if(null != getListener()){
                    // Called after dispatchShare starts, with the tapped platform, the grid's
                    // adapter and no extra arguments.
                    getListener().onSend(viewInfo.getPlatform(),adapter);
                }
            }
        });
        v.findViewById(R.id.messenger_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != getListener()){
                    // The messenger path passes no adapter, so listeners must accept a null
                    // adapter.
                    getListener().onSend(SharePlatforms.FB_MESSENGER,null);
                }
            }
        });
        updateMessengerVisibility(v);
        // Taps that reach the panel itself, outside its children, count as cancel.
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != getListener()){
                    getListener().onCancel();
                }
            }
        });
        dimLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != getListener()){
                    getListener().onCancel();
                }
            }
        });

        addView(v);
    }

    private CustomDialogModuleSendTipsClickListener getListener() {
        return listener;
    }

    private ShareObj getShareObj() {
        return shareObj;
    }
}
