/*
 * An abstract activity wraps every subclass layout in a shared frame that holds a back button, a
 * right button and a title. onCreate inflates the frame and adds the subclass content at full
 * size. It then calls initData, then initView, which asks the subclass for a TitleStyle before
 * showing or hiding the two buttons. Button clicks go through a single onClick, and starting or
 * finishing an activity plays the same slide animation pair.
 */
package com.raltanor.headportrait.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltanor.headportrait.R;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView backButton;
    private ImageView rightButton;
    private TextView titleText;

    /**
     * A value of 0 or below shows only the shared frame with no content added.
     */
    protected abstract int getLayoutId();

    protected void onRightButtonClick() {

    }

    /**
     * Receives clicks from any view that registers this activity as its listener, other than the
     * two title buttons.
     */
    protected void onOtherViewClick(View view) {

    }

    protected abstract void initData();

    protected abstract void configTitleStyle(TitleStyle titleStyle);

    /**
     * By default the back button is shown and the right button hidden; subclasses change these in
     * configTitleStyle.
     */
    protected class TitleStyle {
        public boolean showBackButton = true;
        public boolean showRightButton = false;
    }

    /**
     * The style is built before any views are looked up, so configTitleStyle cannot reach the
     * buttons.
     */
    private void initView() {
        TitleStyle titleStyle = new TitleStyle();
        configTitleStyle(titleStyle);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        rightButton = findViewById(R.id.right_button);
        rightButton.setOnClickListener(this);
        titleText = findViewById(R.id.title_text);
        if (titleStyle.showBackButton) backButton.setVisibility(View.VISIBLE);
        else backButton.setVisibility(View.GONE);

        if (titleStyle.showRightButton) rightButton.setVisibility(View.VISIBLE);
        else rightButton.setVisibility(View.GONE);
    }

    /**
     * Returning true stops the back button from calling finish, leaving the click to the subclass.
     */
    protected boolean shouldFinishOnBack() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        // Matching is by id, so any other view that shares the back or right button's id is
        // treated as that button.
        if (view.getId() == backButton.getId()) {
            if (!shouldFinishOnBack()) {
                finish();
            }
        } else if (view.getId() == rightButton.getId()) {
            onRightButtonClick();
        } else {
            onOtherViewClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // With no parent given, the root's layout params from XML are dropped, so the content is
        // added with explicit MATCH_PARENT params.
        ViewGroup totalContainer = (ViewGroup) layoutInflater.inflate(R.layout.activity_base, null);
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View contentView = layoutInflater.inflate(layoutId, null);
            totalContainer.addView(contentView, layoutParams);
        }
        setContentView(totalContainer);

        // initData runs before initView, so the title views are still null while it runs.
        initData();
        initView();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after the start so the transition applies to the screen that was just
        // launched.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
