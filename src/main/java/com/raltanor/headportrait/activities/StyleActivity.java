/*
 * Lets the user pick one of two styles. onCreate reads the saved "style" integer before initAll
 * because findViews uses it to mark the current choice. bindListeners then attaches click
 * listeners for back and for each style layout, each given this activity.
 */
package com.raltanor.headportrait.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.PrefsUtil;

public class StyleActivity extends BaseActivity {

    private ImageView backView = null;
	
	ImageView styleOneView = null;
	ImageView styleTwoView = null;
	
	private RelativeLayout styleOneLayout = null;
	private RelativeLayout styleTwoLayout = null;
	
	PrefsUtil prefs = null;
	/**
	 * A value of 1 marks style one as chosen; any other value marks style two.
	 */
	int styleValue = 0;

    private void initAll() {
        findViews();
		bindListeners();
    }

    private void findViews() {
    	backView = (ImageView)findViewById(R.id.btn_back_style);
    	styleOneView = (ImageView)findViewById(R.id.layout_style_sel_one);
    	styleTwoView = (ImageView)findViewById(R.id.layout_style_sel_two);
    	styleOneLayout = (RelativeLayout)findViewById(R.id.layout_style_one);
    	styleTwoLayout = (RelativeLayout)findViewById(R.id.layout_style_two);
    	
    	// Only one of the two marker views gets the selected background; the other keeps its
    	// layout default.
    	if(styleValue == 1){
    		styleOneView.setBackgroundResource(R.drawable.channelcs_addcart_sel_new);
    	}else{
    		styleTwoView.setBackgroundResource(R.drawable.channelcs_addcart_sel_new);
    	}
    	
    }

    private void bindListeners() {
    	//返回按钮
    	backView.setOnClickListener(new StyleBackClickListener(this));
    	//风格一
    	styleOneLayout.setOnClickListener(new StyleOneClickListener(this));
    	//风格二
    	styleTwoLayout.setOnClickListener(new StyleTwoClickListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(StyleActivity.class.getSimpleName());
		setContentView(R.layout.style);
		prefs = new PrefsUtil(this);
		// Read before initAll, since findViews depends on styleValue being set.
		styleValue = prefs.getInt("style");
		initAll();
	}

	@Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug("SetActiviy", "onPause", "------->");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("SetActiviy", "onResume", "------->");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("StyleActivity","", "SetActivity...ondestroy.....");
    }
}
