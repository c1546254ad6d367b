/*
 * Compound view that inflates its own layout and appends text chips to the nested wrapping
 * container. Each chip shows an icon to the right of its text and removes itself when tapped. The
 * container holds at most ten chips at once.
 */
package com.raltanor.headportrait.template.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import java.util.ArrayList;

public class TemplateSendMessageAT extends RelativeLayout {
    private Context context = null;
    private View rootView = null;
    private TemplateSendMessageATLayout itemLayout = null;
    private TextView hintView = null;
    private ArrayList<TextView> textViews = new ArrayList<TextView>();

    public TemplateSendMessageAT(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TemplateSendMessageAT(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views directly under this view, which is
        // why findViewById on the next line can reach the container.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_template_sendmessage_at, this);
        itemLayout = (TemplateSendMessageATLayout) findViewById(R.id.textViewlists);
    }

    public void addText(String name){
        // The cap counts the chips currently present, so removing one frees a slot. A name added
        // while ten chips are shown is dropped without notice.
        if(itemLayout.getChildCount()<10){
            TextView tv = new TextView(context);
            tv.setText(name);

            Drawable d = context.getResources().getDrawable(R.drawable.ic_launcher);
            // The drawable is placed at the right (end) slot at its intrinsic size.
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,d,null);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view passed in is the tapped chip itself, so each chip removes only
                    // itself.
                    itemLayout.removeView(view);
                }
            });
            itemLayout.addView(tv);
        }
    }

}
