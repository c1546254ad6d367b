/*
 * Hosts the text color picker: a row of preset color icons and a gradient bar, with a pad that
 * follows touches on the bar. Both inputs report the chosen color to one FontColorListener.
 * Picking a preset hides the pad and marks only that icon, while a bar choice clears all icon
 * marks. The listener field is read when events fire and in selectCurrentColor, so
 * setColorListener has to run before any of them.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;

import java.util.ArrayList;
import java.util.List;

public class FontColorLayout extends RelativeLayout {

    private LayoutInflater inflater;
    private LinearLayout colorLine;
    private ColorGradientView gradientView;
    private ColorPadView padView;
    /**
     * Preset icons in layout order, filled once by initView; setColorListener and the selection
     * helpers walk this list.
     */
    private List<ColorIconView> iconViews;
    private FontColorListener listener;

    public FontColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FontColorLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Attaches one click handler per preset icon; calling it again replaces the handlers and the
     * stored listener.
     */
    public void setColorListener(FontColorListener listener) {
        this.listener = listener;

        for (final ColorIconView iconView : iconViews) {
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Color_ColorIcon,iconView.color);
                    // Clearing first and then selecting leaves exactly one icon marked; in the
                    // reverse order the clicked icon would be unmarked too.
                    clearSelection();
                    // A preset choice hides the gradient pad so it no longer shows a bar color.
                    padView.setVisibility(View.INVISIBLE);
                    listener.onColorSelected(iconView.color);
                    iconView.setSelect(true);
                    iconView.invalidate();
                }
            });
        }
    }

    /**
     * Unmarks every preset icon and invalidates each so it redraws without its selected state.
     */
    private void clearSelection() {
        for (ColorIconView iconView2 : iconViews) {
            iconView2.setSelect(false);
            iconView2.invalidate();
        }
    }

    /**
     * Inflates the picker layout and collects the icons; each child of the icon row must be a
     * RelativeLayout whose first child is a ColorIconView, or the casts throw.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.create_text_color_icon, null, false);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        colorLine = (LinearLayout) view.findViewById(R.id.create_text_color_icon_line1);
        ColorIconView iconView;
        iconViews = new ArrayList<>();
        int childCount = colorLine.getChildCount();
        for (int i = 0; i < childCount; i++) {
            iconView = (ColorIconView) ((RelativeLayout) colorLine.getChildAt(i)).getChildAt(0);
            iconViews.add(iconView);
        }

        gradientView = (ColorGradientView) view.findViewById(R.id.create_text_color_gradient);
        padView = (ColorPadView) view.findViewById(R.id.text_color_bar);
        // The pad stays hidden until the bar is first touched.
        padView.setVisibility(View.INVISIBLE);

        gradientView.setOnClickBarListener(new BarClickListener() {

            @Override
            public void onGradientChanged(float percent, int colorGradient) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) padView
                        .getLayoutParams();
                // Places the pad along the bar: with a 400 px bar, percent 0.25 and a 40 px pad,
                // leftMargin is 100 + 20 = 120; the pad width is halved with integer division
                // before the float sum is truncated.
                lp.leftMargin = (int) (gradientView.getWidth() * percent + padView
                        .getWidth() / 2);
                padView.setVisibility(View.VISIBLE);
                padView.setLayoutParams(lp);
                padView.setPadColor(colorGradient);
            }

            @Override
            public void onColorSelected(int color) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Color_Slide,color);
                // A bar color matches no preset, so all icon marks are cleared, while the pad
                // stays visible at its last position.
                clearSelection();
                listener.onColorSelected(color);
                DressingDataManager.setVisible(true);
            }

        });
    }

    /**
     * Marks the preset whose color equals the listener's current color and hides the pad; only the
     * first match is used, and with no match the icons and pad are left as they were.
     */
    public void selectCurrentColor() {

        int currentColor = listener.getColor();

        for (ColorIconView iconView : iconViews) {
            if (iconView.color == currentColor) {
                clearSelection();
                iconView.setSelect(true);
                padView.setVisibility(View.INVISIBLE);
                iconView.invalidate();
                break;
            }
        }
    }

}
