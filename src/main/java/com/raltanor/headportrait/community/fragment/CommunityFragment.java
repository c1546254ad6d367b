/*
 * Fragment whose view is just the inflated pull-to-zoom list layout, with attachToRoot false so
 * the framework attaches it to the container; it adds no behaviour of its own.
 */
package com.raltanor.headportrait.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.fragments.BaseFragment;

public class CommunityFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.pull_to_zoom_listview_layout, container, false);
        return view;
    }
}
