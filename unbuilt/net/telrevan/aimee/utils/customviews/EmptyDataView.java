/*
 * Empty-state view: the constructor reads an icon and a tip resource id from the view's styleable
 * attributes, then inflates a fixed layout, fills its icon and text from those ids and adds it as
 * a child.
 */
package net.telrevan.aimee.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class EmptyDataView extends FrameLayout {

    private int iconRes;
    private int tipRes;

    private ImageView iconView;
    private TextView tipView;

    public EmptyDataView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.empty_no_data_view, null);

        iconView = (ImageView) view.findViewById(R.id.empty_no_data_icon);
        tipView = (TextView) view.findViewById(R.id.empty_no_data_tip);

        // An id of 0 means the attribute was not set, so the layout's own icon and text are kept.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        }

        if (tipRes > 0) {
            tipView.setText(tipRes);
        }

        addView(view);
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EmptyDataView);

        // Indices 0 and 1 are positions within the EmptyDataView styleable array; both ids must be
        // read before initViews, which uses them.
        iconRes = a.getResourceId(0, 0);

        tipRes = a.getResourceId(1, 0);
        a.recycle();


        initViews(context);
    }
}
