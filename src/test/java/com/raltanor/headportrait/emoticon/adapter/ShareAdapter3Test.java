package com.raltanor.headportrait.emoticon.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.view.ViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareAdapter3Test {

    private static RecyclerView.ViewHolder row(ShareAdapter3 adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The share screens' sheet: the upload row while a post uploads, then save, then one row per platform; a tap hands that entry on. */
    @Test
    public void rowsShowUploadSaveAndPlatformsAndHandOnTheTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ArrayList<ViewInfo> infos = new ArrayList<ViewInfo>();
        ViewInfo whatsapp = new ViewInfo().setPlatform(SharePlatforms.WHATSAPP);
        infos.add(whatsapp);
        final StringBuilder heard = new StringBuilder();
        final ViewInfo[] tapped = new ViewInfo[1];
        ShareAdapter3 adapter = new ShareAdapter3(activity, infos, new ShareAdapter3Listener() {
            @Override
            public void onClickSave() {
                heard.append("save ");
            }

            @Override
            public void onClickViewInfo(ViewInfo viewInfo) {
                tapped[0] = viewInfo;
            }
        });
        assertEquals(2, adapter.getItemCount());

        adapter.setUploading(true);
        assertEquals(3, adapter.getItemCount());
        TextView status = (TextView) row(adapter, parent, 0).itemView.findViewById(R.id.tv_name);
        assertEquals(activity.getString(R.string.ttUploadingTitle), status.getText().toString());
        adapter.setSuccess(true);
        status = (TextView) row(adapter, parent, 0).itemView.findViewById(R.id.tv_name);
        assertEquals(activity.getString(R.string.ttShowSucceed), status.getText().toString());

        View save = row(adapter, parent, 1).itemView;
        assertEquals(activity.getString(R.string.share3_save), ((TextView) save.findViewById(R.id.fontTextView)).getText().toString());
        save.performClick();
        View platform = row(adapter, parent, 2).itemView;
        assertEquals(activity.getString(R.string.whatsapp), ((TextView) platform.findViewById(R.id.fontTextView)).getText().toString());
        platform.performClick();
        assertEquals("save ", heard.toString());
        assertSame(whatsapp, tapped[0]);
    }
}
