/*
 * Shows the comic pictures held in AlbumCartoonFragment.cartoonMessages in a swipeable pager, and
 * reports back-navigation and share choices through a static listener. onCreate takes the list,
 * inflates the layout and wires the pager, back button and share controls in setupContent.
 * onPageSelected keeps the static currentPage in step with the visible page, and every callback
 * reads that field. Callers set currentPage and the listener through the static members before the
 * activity starts, since setupContent opens on currentPage and the buttons look the listener up
 * only when clicked.
 */
package com.raltanor.headportrait.album;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.album.temp.CustomViewPager;
import com.raltanor.headportrait.album.temp.ShowPictureZoomViewPagerAdapter;
import com.raltanor.headportrait.album.theme.fragments.AlbumCartoonFragment;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.community.CommunityListViewAdapter;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.mshare.messenger.MShareMessenger;

import java.util.ArrayList;

public class AlbumComicDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so it outlives each activity instance and stays set until setClickListener replaces
     * it; every callback path checks it for null first.
     */
    private static CustomDialogModuleSendTipsClickListener clickListener;
    /**
     * Shared page index: read once when the pager is first positioned and whenever a button
     * reports back, written on each page selection. Being static, it carries over to the next
     * launch unless the caller resets it.
     */
    public static int currentPage;
    private ArrayList<AlbumResourceMessage> messages;
    private CustomViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the fragment's list by reference, so the pager shows whatever that static field
        // holds at this moment; if it is null, setupContent returns early and leaves the pager
        // empty and the buttons without handlers.
        messages = AlbumCartoonFragment.cartoonMessages;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.customdialogmodule_album_sendfull_tips);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        setupContent();
    }

    public static void setClickListener(CustomDialogModuleSendTipsClickListener listener) {
        clickListener = listener;
    }

    public interface CustomDialogModuleSendTipsClickListener {
        void onPositionClicked(int position);

        void onShareClicked(SharePlatforms platform, int setPosition, int selPosition, CommunityListViewAdapter adapter);
    }

    /**
     * Does nothing when no listener is set; otherwise reports the page that was on screen when the
     * user left.
     */
    public void notifyListener() {
        if (clickListener != null){
            clickListener.onPositionClicked(currentPage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the share row follows MShareMessenger.isPickMode each time
        // the activity becomes visible.
        updateShareVisibility();
    }

    public AlbumComicDetailActivity setupContent() {
        if (messages == null){
            return this;
        }
        try {
            ShowPictureZoomViewPagerAdapter adapter = new ShowPictureZoomViewPagerAdapter(this, viewPager, messages);
            viewPager.setAdapter(adapter);
            // Positioned before the change listener is added, so opening on currentPage does not
            // log a slide event or rewrite currentPage.
            viewPager.setCurrentItem(currentPage);
            viewPager.addOnPageChangeListener(this);
            TextView remove = (TextView) findViewById(R.id.album_tips_remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_Btn_Back);
                    // finish only schedules the close, so the listener called next still receives
                    // the last page the user swiped to.
                    finish();
                    notifyListener();
                }
            });
            updateShareVisibility();
            findViewById(R.id.share_messenger_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        // setPosition carries the current page; selPosition is always 0 and no
                        // adapter is passed on the Messenger path.
                        clickListener.onShareClicked(SharePlatforms.FB_MESSENGER, currentPage,0,null);
                    }
                }
            });
            HShareListview hShareListview = (HShareListview) findViewById(R.id.hlv_share);
            hShareListview.setTypeForList(CommunityContentShareTable.shareTYPE.comic.toString());
            hShareListview.setOnClickHListViewListener(new HShareListview.onItemClickEvent() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, ViewInfo vi, CommunityListViewAdapter adapter) {
                    if (clickListener != null){
                        clickListener.onShareClicked(vi.getPlatform(), currentPage,0,adapter);
                    }
                }
            });
        }catch (Exception e){
            // A failure while wiring leaves the views set up so far in place and the rest without
            // handlers; the activity stays open.
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_Slide_Picture);
        // Only the selected page is stored; scroll offsets and scroll states are not used.
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Exactly one of the two share controls is visible: the Messenger button in pick mode, the
     * share list otherwise. It runs from setupContent and again from onStart, so on first launch
     * it runs twice.
     */
    public void updateShareVisibility() {
        View messenger = findViewById(R.id.share_layout_messenger);
        HShareListview hShareListview = (HShareListview) findViewById(R.id.hlv_share);
        if (MShareMessenger.isPickMode) {
            messenger.setVisibility(View.VISIBLE);
            hShareListview.setVisibility(View.GONE);
        } else {
            messenger.setVisibility(View.GONE);
            hShareListview.setVisibility(View.VISIBLE);
        }
    }
}
