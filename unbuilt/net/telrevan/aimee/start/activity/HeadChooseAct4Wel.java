/*
 * Shows the heads from HeadManager's star-face list in a three-column grid and returns the one the
 * user taps to the calling activity. onCreate inflates the layout, then initViews wires the
 * toolbar and the adapter. A tap goes from the adapter's listener into returnSelectedHead, which
 * sets the result and closes the screen.
 */
package net.telrevan.aimee.start.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.renders.local.HeadInfoBean;

import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.CustomToolbar;

/**
 * 首次启动添加人设
 */
public class HeadChooseAct4Wel extends BaseActivity {

    RecyclerView headListView;
    WelHeadChooseAdater adapter;
    GridLayoutManager layoutManager;


    void initViews() {
        ((CustomToolbar) findViewById(R.id.customtoobar)).setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                // Closing through the toolbar's left button sets no result, so the caller gets
                // RESULT_CANCELED and no "head" extra.
                finish();
            }

            @Override
            public void setRightViewListener() {

            }

            @Override
            public void setRightViewShareListener() {

            }
        });
        headListView = (RecyclerView) findViewById(R.id.headlistview);
        layoutManager = new GridLayoutManager(HeadChooseAct4Wel.this, 3);
        headListView.setLayoutManager(layoutManager);
        adapter = new WelHeadChooseAdater(HeadChooseAct4Wel.this, HeadManager.getInstance().getStarFaces(HeadChooseAct4Wel.this), new WelHeadChooseAdater.HeadClickLister() {
            @Override
            public void onClickAt(HeadInfoBean head) {
                returnSelectedHead(head);
            }
        });
        headListView.setAdapter(adapter);
    }

    /**
     * 返回选中了的headuid
     */
    void returnSelectedHead(HeadInfoBean head) {
        Intent intent = new Intent();
        // Only the head's UID is returned, under the "head" key, not the whole bean.
        intent.putExtra("head", head.headUID);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initViews, because its findViewById calls need this layout in
        // place.
        setContentView(R.layout.headchooseact4wel);
        initViews();
    }
}
