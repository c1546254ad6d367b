/*
 * Drives a two-item male/female wheel inside a given view. The caller builds it with an activity,
 * then calls initGenderPicker to bind the WheelView that getGender and getTime read; each wheel
 * change is relayed to an optional IChangedListener.
 */
package com.raltanor.headportrait.set.time;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.datapicker.view.WheelView;
import com.raltanor.headportrait.utils.ScreenInfo;
import android.app.Activity;
import android.view.View;

public class GenderWheelMain {
    /**
     * Stays 0 unless the caller sets it before init; initSetGenderPicker uses half of it as extra
     * item spacing, so 1080 gives 540.
     */
    public int screenWidth;
    public int screenheight;
    private WheelView wv_gender;
    private View view;
    private boolean hasSelectTime;

    Activity activity;


    /**
     * Leaves activity null, and initSetGenderPicker dereferences activity for its string
     * resources.
     */
    public GenderWheelMain(View view) {
        super();
        this.view = view;
        hasSelectTime = false;
        setView(view);
    }

    public GenderWheelMain(View view, boolean hasSelectTime, Activity activity) {
        super();
        this.view = view;
        this.hasSelectTime = hasSelectTime;
        this.activity = activity;
        setView(view);
    }

    /**
     * Maps the wheel index to the profile's gender letter: index 0 gives "m" and any other index
     * gives "f", matching the male-then-female item order.
     */
    public String getGender() {
        StringBuffer sb = new StringBuffer();
        int gender = wv_gender.getCurrentItem();

        if (gender == 0) {
            sb.append("m");
        } else {
            sb.append("f");
        }
        return sb.toString();
    }

    /**
     * Returns the selected index as text, e.g. "1" when the second item is selected, not a gender
     * letter.
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        int gender = wv_gender.getCurrentItem();
        sb.append(gender);
        return sb.toString();
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void initGenderPicker(int gender) {
        initSetGenderPicker(gender);
    }


    /**
     * Must run before getGender or getTime, which read wv_gender and throw NullPointerException
     * while it is unset.
     */
    public void initSetGenderPicker(int gender) {
        String gender_items[] = {activity.getResources().getString(R.string.male), activity.getResources().getString(R.string.female)};

        wv_gender = (WheelView) view.findViewById(R.id.gender);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(gender_items, gender_items.length);
        wv_gender.setAdapter(adapter);
        wv_gender.setCyclic(false);
        wv_gender.setCurrentItem(gender);
        wv_gender.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The listener is read at each change, so it may be set after init; with none set,
                // changes are ignored.
                if (dateChangeListener != null) {
                    dateChangeListener.dateChanged();
                }
            }
        });
        int textSize = ScreenInfo.dip2px(activity, 18.0F);
        wv_gender.TEXT_SIZE = textSize;
        wv_gender.ADDITIONAL_ITEMS_SPACE = screenWidth / 2;
    }


    IChangedListener dateChangeListener;

    public void setIChangeListener(IChangedListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    public interface IChangedListener {
        public void dateChanged();
    }
}
