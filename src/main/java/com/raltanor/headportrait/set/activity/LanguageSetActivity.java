package com.raltanor.headportrait.set.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.Locale;

/**
 * The app's languages, each named in itself, the current one checked. A choice is stored where
 * LanguageManager and InitAppLanguage read it, and the app starts again in that language.
 */
public class LanguageSetActivity extends BaseActivity {
    // In the order of LanguageManager.languages.
    static final String[] codes = {"en", "zh", "pt", "zh_tw", "ja", "ko", "fr", "es", "ar", "ru"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_set_activity);
        findViewById(R.id.set_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            Locale locale = codes[i].equals("zh_tw") ? Locale.TAIWAN : new Locale(codes[i]);
            names[i] = locale.getDisplayName(locale);
        }
        ListView list = findViewById(R.id.language_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(LanguageManager.getCurrentIndex(), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventManager.instance.recordEvent(EventTypes.LanguageSet_Btn_lang, codes[position]);
                SharedPreferencesManager.getInstance().putString("USER_SET_LANGUAGE", codes[position]);
                SharedPreferencesManager.getInstance().putString("USER_SET_LANGUAGE_WZ", codes[position]);
                InitAppLanguage.applyLocale(LanguageSetActivity.this);
                CrashApplicationLike.getInstance().restartApp();
            }
        });
    }
}
