/*
 * Inflates a fixed layout into a fragment and runs empty view, data and listener setup hooks in
 * that order, so the screen shows only what the layout itself defines.
 */
package com.raltanor.headportrait.community.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;

public class DemoFragment extends Fragment{

    private static final String TAG = "DemoFragment";

    private Context context;
    private View thisView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout parameters from XML are
        // not applied.
        context = getActivity();
        thisView = inflater.inflate(R.layout.topic_specific_user_listview_itemstudio,null);
        initView();
        initData();
        setListener();
        return thisView;
    }

    private void initView(){
    }

    private void initData(){
    }

    private void setListener(){
    }
}
