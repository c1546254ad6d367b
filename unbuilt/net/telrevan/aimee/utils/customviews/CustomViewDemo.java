/*
 * Compound layout whose constructor inflates one fixed layout and adds it as a child, then runs
 * the data and listener setup steps in that order.
 */
package net.telrevan.aimee.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;

public class CustomViewDemo extends RelativeLayout
{
    private Context context;
    public CustomViewDemo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initLayout();
        loadData();
        setupListeners();
    }

    private void initLayout()
    {
        // Inflating with a null parent drops the inflated root's layout attributes, so addView
        // gives it default layout parameters.
        View buy_goods_bg = LayoutInflater.from(this.context).inflate(
                R.layout.comic_render_goods, null);
        this.addView(buy_goods_bg);
    }
    private void loadData()
    {

    }

    private void setupListeners()
    {

    }
}
