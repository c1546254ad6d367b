/*
 * Base for search-result fragments: setSearchKeyword swaps in an arguments bundle holding the
 * keyword, onCreate reads it back into searchText, and initActivity casts the host to
 * EmoticonSearchActivity. So the keyword must be set before onCreate runs, and the host must be
 * that activity.
 */
package net.telrevan.aimee.emoticon.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;

public abstract class BaseSearchFragment extends BaseMainFragment {

    public String searchText;

    public abstract void applySearch(String search);

    public void setSearchKeyword(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("search", keyword);
        setArguments(bundle);
    }

    protected EmoticonSearchActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = getArguments().getString("search");
    }

    @Override
    public void initActivity() {
        activity = (EmoticonSearchActivity) getActivity();
    }
}
