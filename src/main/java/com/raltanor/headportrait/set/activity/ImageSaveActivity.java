/*
 * Settings screen with two switches, show comic subtitles and save comic subtitles, each stored as
 * a string code in SharedPreferences. onCreate shows the current icons, and onClick flips a value
 * and swaps its on/off icon. The back button logs both final states as booleans, then closes.
 */
package com.raltanor.headportrait.set.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

/**
 * 图像保存
 */
public class ImageSaveActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Codes for the two preference keys: "0"/"1" for show_comic_subtitles and "2"/"3" for
     * save_comic_subtitles.
     */
    public final static String show_comic_subtitle = "0", hide_comic_subtitle = "1", not_save_comic_subtitle = "2", save_comic_subtitle = "3";
    TextView set_image_subtitles_show_text, set_image_subtitles_save_text;
    TextView set_goback;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_image_save_activity);
        set_image_subtitles_show_text = (TextView) findViewById(R.id.set_image_subtitles_show_text);
        set_image_subtitles_save_text = (TextView) findViewById(R.id.set_image_subtitles_save_text);
        set_goback = (TextView) findViewById(R.id.set_goback);
        // Display is off only when the value equals "1"; a missing key defaults to "0", which
        // means shown.
        if (SharedPreferencesManager.getInstance().getStringWithDefault("show_comic_subtitles", show_comic_subtitle).equals(hide_comic_subtitle))
        {
            set_image_subtitles_show_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_mes_off, 0);
        } else
        {
            set_image_subtitles_show_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_mes_on, 0);
        }
        // Saving is off when the value equals "2", which is also the default, so a missing key
        // means not saved.
        if (SharedPreferencesManager.getInstance().getStringWithDefault("save_comic_subtitles", not_save_comic_subtitle).equals(not_save_comic_subtitle))
        {
            set_image_subtitles_save_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_mes_off, 0);
        } else
        {
            set_image_subtitles_save_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_mes_on, 0);
        }
        set_image_subtitles_show_text.setOnClickListener(this);
        set_image_subtitles_save_text.setOnClickListener(this);

        set_goback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.set_image_subtitles_show_text:
                // Toggles between "1" and "0". Any value that is not "1" is rewritten as "1", so
                // an unknown stored value switches to hidden.
                if (SharedPreferencesManager.getInstance().getStringWithDefault("show_comic_subtitles", show_comic_subtitle).equals(hide_comic_subtitle))
                {
                    SharedPreferencesManager.getInstance().putString("show_comic_subtitles", show_comic_subtitle);
                    set_image_subtitles_show_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_mes_on, 0);
                } else
                {
                    SharedPreferencesManager.getInstance().putString("show_comic_subtitles", hide_comic_subtitle);
                    set_image_subtitles_show_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_mes_off, 0);
                }
                break;
            case R.id.set_image_subtitles_save_text:
                // Toggles between "2" and "3". Any value other than "2" is treated as on and
                // becomes "2".
                if (SharedPreferencesManager.getInstance().getStringWithDefault("save_comic_subtitles", not_save_comic_subtitle).equals(not_save_comic_subtitle))
                {
                    SharedPreferencesManager.getInstance().putString("save_comic_subtitles", save_comic_subtitle);
                    set_image_subtitles_save_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_mes_on, 0);
                } else
                {
                    SharedPreferencesManager.getInstance().putString("save_comic_subtitles", not_save_comic_subtitle);
                    set_image_subtitles_save_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_mes_off, 0);
                }
                break;
            case R.id.set_goback:
                // showText is true only for "0" and saveText only for "3", so both are measured
                // against the on value.
                boolean showText = SharedPreferencesManager.getInstance().getStringWithDefault("show_comic_subtitles", show_comic_subtitle).equals(show_comic_subtitle);
                boolean saveText = SharedPreferencesManager.getInstance().getStringWithDefault("save_comic_subtitles", not_save_comic_subtitle).equals(save_comic_subtitle);
                MCEventManager.inst.EventLog(EventTypes.ComicText_Btn_Back, showText, saveText);
                finish();
                break;
            default:
                break;
        }

    }

}
