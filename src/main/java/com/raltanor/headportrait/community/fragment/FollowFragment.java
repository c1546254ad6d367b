/*
 * Fragment that inflates the following layout and, through initViews, keeps a reference to its
 * XListViewWithImage list. The reference is set inside onCreateView, so it stays null until the
 * view has been created.
 */
package com.raltanor.headportrait.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.fragments.BaseFragment;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;

public class FollowFragment extends BaseFragment {

    private XListViewWithImage mFollowList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_following, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The cast requires the layout's following_listview element to be an XListViewWithImage,
        // otherwise a ClassCastException is thrown here.
        mFollowList = (XListViewWithImage) view.findViewById(R.id.following_listview);
    }
}
