package com.raltanor.headportrait.emoticon.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment;

public abstract class BaseSearchFragment extends BaseMainFragment {

    public String currentShowSearchWord;
    protected EmoticonSearchActivity mActivity;

    /**
     * Stores the text under the "search" key that onCreate reads. Call this before the fragment is
     * added, because it replaces any existing arguments.
     */
    public void setSearchText(String searchText) {
        Bundle args = new Bundle();
        args.putString("search", searchText);
        this.setArguments(args);
    }

    public abstract void search(String searchContent);

    @Override
    public void initActivity() {
        mActivity = (EmoticonSearchActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The opening word only while no search has reached this page: a search handed to it
        // before the pager made it is kept.
        if (currentShowSearchWord == null) {
            currentShowSearchWord = getArguments().getString("search", "");
        }
    }
}
