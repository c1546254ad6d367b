/*
 * A panel that turns clicks on its child views into calls on a SetViewListener. One click handler
 * picks the action by the clicked view's id. Three of the actions hide the panel with GONE before
 * notifying, and the other two notify while leaving it shown. The listener is optional, so a click
 * that arrives before setListener still hides the panel where that action calls for it.
 */
package com.raltanor.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.raltanor.keyboard.listener.SetViewListener;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class CandidateMore extends FrameLayout {

    /**
     * Stays null until setListener is called; every branch checks it, so an unset listener never
     * causes a failure.
     */
    SetViewListener listener;



    public CandidateMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Click
    void onClick(View view){
        // An id that matches no case falls through the switch and does nothing.
        int id = view.getId();
        switch (id) {
            case 2131428813:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case 2131428817:
                this.setVisibility(GONE);
                if (listener != null) {
                    listener.onCloseClick();
                }
                break;
            case 2131428960:
                this.setVisibility(GONE);
                if (listener != null) {
                    listener.onSetClick();
                }
                break;
            case 2131429092:
                this.setVisibility(GONE);
                if (listener != null) {
                    listener.onVoiceClick();
                }
                break;
            case 2131429259:
                if (listener != null) {
                    listener.onMySmileClick();
                }
                break;
        }
    }


    /**
     * Only delegates to FrameLayout, so the panel measures exactly like a plain frame.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setListener(SetViewListener listener) {
        this.listener = listener;
    }

    public CandidateMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
