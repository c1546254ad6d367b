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
import com.raltanor.headportrait.share.ShareIconManager;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.community.CommunitySpecificShared;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.manager.ShareManager;
import com.raltanor.mshare.messenger.MShareMessenger;

public class ShareView extends RelativeLayout {

    private LinearLayout dimLayout;

    private HShareListview listView;

    private ShareObj shareObj;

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

    /** A share in the older form (the older ShareObj and share manager), as the web pages' share sends it. */
    private com.raltanor.headportrait.share.ShareObj olderShareObj;
    private com.raltanor.headportrait.share.ShareManager.ShareFrom olderShareFrom;
    /** The community page the share comes from (the invite page). */
    private CommunitySpecificShared.CommunitySpecificType mCommunitySpecificType;

    public void setShareObj(com.raltanor.headportrait.share.ShareObj shareObj) {
        this.olderShareObj = shareObj;
    }

    public void setmCommunitySpecificType(CommunitySpecificShared.CommunitySpecificType type) {
        this.mCommunitySpecificType = type;
    }

    /** Fills the grid with the type's platforms; a tap shares the older ShareObj from this source. */
    public void initShare(CommunityContentShareTable.shareTYPE type, com.raltanor.headportrait.share.ShareManager.ShareFrom shareFrom) {
        this.olderShareFrom = shareFrom;
        setShareType(type.toString());
    }

    public void setShareIcon(int resId) {
        ((ImageView) findViewById(R.id.share_icon)).setImageResource(resId);
    }

    /** Back closes the share view first: true when it was showing. */
    public boolean handleBackPressed() {
        if (getVisibility() != View.VISIBLE) return false;
        setVisibility(View.GONE);
        return true;
    }

    public void setShareType(String type){
        // Rebuilds the grid for this type, showing only installed apps.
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

    private void updateMessengerVisibility(View v){
        View messenger = v.findViewById(R.id.messenger_layout);
        View shareListView = v.findViewById(R.id.listView);
        // Exactly one of the messenger layout and the platform grid is visible.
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
        // Inflated without a parent, so the root's layout attributes are not applied. It is then
        // attached with addView at the end of init.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_share_capter,null);
        listView = (HShareListview) v.findViewById(R.id.listView);
        dimLayout = (LinearLayout) v.findViewById(R.id.ll_bottom);
        listView.setOnClickHListViewListener(new HShareListview.onClickEvent() {
            @Override
            public void onViewInfoClick(AdapterView<?> parent, View view, int position, long id, ViewInfo viewInfo, CommunityListViewAdapter adapter) {
                // With no share object set, the click does nothing, and onSend is not called
                // either.
                if (olderShareObj != null) {
                    com.raltanor.headportrait.share.ShareManager.doShare((Activity) context,
                            ShareIconManager.findPlatformByName(viewInfo.getPlatform().getDBName()), olderShareObj, olderShareFrom);
                    return;
                }
                if(null == getShareObj()){
                    return;
                }

                // Casts the context to Activity, so this view must be created with an Activity
                // context.
                ShareManager.dispatchShare((Activity) context, viewInfo.getPlatform(), getShareObj(), ShareManager.ShareFrom.OTHER);
                if(null != getListener()){
                    getListener().onSend(viewInfo.getPlatform(),adapter);
                }
            }
        });
        v.findViewById(R.id.messenger_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != getListener()){
                    // The messenger button has no grid adapter, so it passes null.
                    getListener().onSend(SharePlatforms.FB_MESSENGER,null);
                }
            }
        });
        updateMessengerVisibility(v);
        // Tapping outside the content or on the bottom dim area both cancel.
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
