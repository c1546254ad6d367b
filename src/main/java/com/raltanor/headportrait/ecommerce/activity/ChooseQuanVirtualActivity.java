/*
 * Shows coupons passed in as a JSON string and returns the user's choice as a list index. onCreate
 * parses EXTRA_DATA_JSON with fastjson into EmoticonCreditCoupons and reads the current choice
 * from EXTRA_NOW_QUAN_INDEX, where -1 means no coupon. A row tap, the "not use" row, the toolbar's
 * left button and the back key all end in finishWithResult. That method returns RESULT_OK with
 * selectedIndex under EXTRA_DATA_LIST_INDEX, so leaving without a tap hands back the index that
 * came in.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.customview.CustomToolbar;
import com.raltanor.headportrait.ecommerce.adapter.QuanVirtualAdapter;
import com.raltanor.headportrait.ecommerce.enties.remote.EmoticonCreditCoupons;

import java.util.List;

public class ChooseQuanVirtualActivity extends BaseActivity {
    /**
     * Intent keys: the first two are read in onCreate and the third carries the result back to the
     * caller.
     */
    public static String EXTRA_DATA_JSON = "PARAM_DATA_JSON";
    public static String EXTRA_NOW_QUAN_INDEX = "NOW_QUAN_INDEX";
    public static String EXTRA_DATA_LIST_INDEX = "DATA_LIST_INDEX";

    private ChooseQuanVirtualActivity activity;
    private CustomToolbar toolbar;
    private RecyclerView recyclerView;
    private List<EmoticonCreditCoupons> coupons;
    private QuanVirtualAdapter adapter;
    private View notUseLayout;
    private ImageView notUseImage;

    /**
     * -1 means no coupon; any other value is a position in coupons, taken from the intent and then
     * from the tapped row.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_quan_virtual_activity);
        activity = this;
        Intent intent = getIntent();
        String json = intent.getStringExtra(EXTRA_DATA_JSON);
        selectedIndex = intent.getIntExtra(EXTRA_NOW_QUAN_INDEX, -1);
        // A parse failure is only logged and leaves coupons null, which the check below turns into
        // a cancelled result.
        try {
            coupons = JSONArray.parseArray(json, EmoticonCreditCoupons.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (coupons == null || coupons.size() == 0 || coupons.size() < selectedIndex - 1){
            // The screen closes before any view is set up, and the caller gets RESULT_CANCELED
            // with no index extra.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        initViews();
    }


    private void initViews(){
        toolbar = (CustomToolbar) findViewById(R.id.cqva_main_toolbar);
        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                finishWithResult();
            }

            @Override
            public void setRightViewListener() {

            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.cqva_quan_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new QuanVirtualAdapter(activity,coupons, new QuanVirtualAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter built on coupons, so it indexes that list
                // directly.
                selectedIndex = position;
                finishWithResult();
            }
        });
        recyclerView.setAdapter(adapter);

        notUseLayout = findViewById(R.id.cqva_notuse_layout);
        notUseImage = (ImageView)findViewById(R.id.cqva_notuse_image);

        notUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "not use" returns -1, the same value that marks no coupon on input.
                selectedIndex = -1;
                finishWithResult();
            }
        });
        refreshNotUseImage();
    }

    /**
     * Set once from the incoming index; it never changes afterwards because every choice closes
     * the screen at once.
     */
    private void refreshNotUseImage(){
        if (selectedIndex == -1){
            notUseImage.setImageResource(R.drawable.pay_choose_selected_virtual);
        }else{
            notUseImage.setImageResource(R.drawable.pay_choose);
        }
    }

    @Override
    public void onBackPressed() {
        // The result goes first: before Android 13 the base call finishes the screen at once.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult(){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA_LIST_INDEX, selectedIndex);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
