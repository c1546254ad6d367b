/*
 * Inflates a text-style panel and connects its bold button, shadow button, three alignment buttons
 * and alpha bar to a FontAlignListener, which holds the actual style state. A button click changes
 * the state through the listener, then updateStyleButtons reads it back to mark which buttons are
 * selected. An alpha change clamps the value, moves a seek button along the bar and updates the
 * percent text. Each action also logs an event and calls DressingDataManager.setVisible(true).
 * setListener must come before updateAlpha or any click, since both call the listener directly.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.text.bean.TextAlign;

public class FontAlignLayout extends RelativeLayout {
    private LayoutInflater inflater;
    private View boldButton;
    private View shadowButton;
    private View alignLeftButton;
    private View alignMiddleButton;
    private View alignRightButton;
    private View alphaSeekButton;
    private FontAlphaBar alphaBar;
    private TextView alphaText;
    private FontAlignListener listener;

    public FontAlignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FontAlignLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setListener(FontAlignListener listener) {
        this.listener = listener;

    }


    /**
     * Copies alpha and style from the listener into the widgets without clamping. Call it after
     * layout: before layout both widths are 0, so the seek button's left margin becomes 0.
     */
    public void updateAlpha() {
        float alpha = listener.getAlpha();
        LayoutParams params = (LayoutParams) alphaSeekButton.getLayoutParams();
        // Centers the seek button on the alpha point: a 200px bar, a 20px button and alpha 0.5
        // give 100 - 10 = 90.
        params.leftMargin = (int) (alphaBar.getWidth() * alpha - alphaSeekButton.getWidth() / 2);
        alphaSeekButton.setLayoutParams(params);
        // The cast truncates, so 0.456 shows as 45%.
        alphaText.setText((int) (100 * alpha) + "%");
        alphaBar.setPercent(alpha);
        updateStyleButtons();
    }

    /**
     * Every button is cleared first, so only the listener's current state ends up selected.
     */
    private void updateStyleButtons() {
        boldButton.setSelected(false);
        shadowButton.setSelected(false);
        alignLeftButton.setSelected(false);
        alignMiddleButton.setSelected(false);
        alignRightButton.setSelected(false);

        if (listener.isBold()) {
            boldButton.setSelected(true);
        }
        if (listener.isShadow()) {
            shadowButton.setSelected(true);
        }
        // An align value that matches no case leaves all three alignment buttons unselected.
        switch (listener.getAlign()) {
            case Left:
                alignLeftButton.setSelected(true);
                break;
            case Middle:
                alignMiddleButton.setSelected(true);
                break;
            case Right:
                alignRightButton.setSelected(true);
                break;
        }
    }

    private void initView(Context context) {
        setClickable(true);
        inflater = LayoutInflater.from(context);
        // The view is inflated without a parent, then added with -1, -1 params, which means
        // MATCH_PARENT in both directions.
        View container = inflater.inflate(R.layout.create_text_align_layout,
                null, false);
        this.addView(container, new LayoutParams(-1, -1));
        boldButton = container.findViewById(R.id.bold_btn);
        shadowButton = container.findViewById(R.id.shadow_btn);
        alignLeftButton = container.findViewById(R.id.align_left_btn);
        alignMiddleButton = container.findViewById(R.id.align_middle_btn);
        alignRightButton = container.findViewById(R.id.align_right_btn);
        boldButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Style_Bold);
                // The listener holds the state: the toggle reads its value and inverts it, then
                // the buttons are refreshed from it.
                listener.setBold(!listener.isBold());
                updateStyleButtons();

                DressingDataManager.setVisible(true);
            }
        });
        shadowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Style_Shadow);
                listener.setShadow(!listener.isShadow());
                updateStyleButtons();

                DressingDataManager.setVisible(true);
            }
        });
        alignLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Style_Left);
                listener.setAlign(TextAlign.Left);
                updateStyleButtons();
                DressingDataManager.setVisible(true);
            }
        });
        alignMiddleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Style_Middle);
                listener.setAlign(TextAlign.Middle);
                updateStyleButtons();

                DressingDataManager.setVisible(true);
            }
        });
        alignRightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Style_Right);
                listener.setAlign(TextAlign.Right);
                updateStyleButtons();

                DressingDataManager.setVisible(true);
            }
        });
        alphaSeekButton = container.findViewById(R.id.create_text_align_alpha_seek_button);
        alphaText = (TextView) container.findViewById(R.id.text_alpha_text);
        alphaBar = (FontAlphaBar) container.findViewById(R.id.create_text_align_alpha_seek_bar);
        alphaBar.setOnClickBarListener(new FontAlphaBarClickListener() {

            @Override
            public void onAlphaChanged(float alpha) {
                // The value is logged before clamping, so dragging past an end can log a number
                // below 0 or above 100.
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Style_Alpha, (int)(alpha*100));
                // The bar reports touch fractions without limits, so this clamp keeps the stored
                // alpha within 0..1; for example, 1.2 becomes 1.
                alpha = Math.min(1, Math.max(0, alpha));
                LayoutParams params = (LayoutParams) alphaSeekButton.getLayoutParams();
                params.leftMargin = (int) (alphaBar.getWidth() * alpha - alphaSeekButton.getWidth() / 2);
                alphaSeekButton.setLayoutParams(params);
                listener.setAlpha(alpha);
                alphaText.setText((int) (100 * alpha) + "%");
                // The bar does not change its own fill on touch, so its percent is set here.
                alphaBar.setPercent(alpha);

                DressingDataManager.setVisible(true);
            }
        });
    }
}
