/*
 * Shows a three-column grid of HeadManager's star-face heads. It returns the tapped head's headUID
 * to the caller under the "head" extra with RESULT_OK. The toolbar's left button finishes the
 * screen without setting a result, so the caller gets Android's default RESULT_CANCELED.
 */
package com.raltanor.headportrait.start.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.renders.local.HeadInfoBean;

public class HeadChooseAct4Wel extends BaseActivity {

    RecyclerView recyclerView;
    WelHeadChooseAdater adapter;
    GridLayoutManager layoutManager;

    void initViews() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                finish();
            }

            @Override
            public void setRightViewListener() {
            }

            @Override
            public void setRightViewShareListener() {
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recommendHeadsRV);

        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // The star-face list is read once here, when the screen is built. Taps are routed to
        // onHeadChosen.
        adapter = new WelHeadChooseAdater(this,
                HeadManager.getInstance().getStarFaces(this), new WelHeadChooseAdater.HeadClickLister() {
            @Override
            public void onClickAt(HeadInfoBean headInfoBean) {
                onHeadChosen(headInfoBean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the headUID travels back. The result must be set before finish so that it reaches the
     * caller.
     */
    void onHeadChosen(HeadInfoBean headInfoBean) {
        Intent intent = new Intent();
        intent.putExtra("head", headInfoBean.headUID);
        setResult(RESULT_OK,
                intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_head);
        // initViews looks up the toolbar and grid by id, so it must run after setContentView.
        initViews();
    }
}
