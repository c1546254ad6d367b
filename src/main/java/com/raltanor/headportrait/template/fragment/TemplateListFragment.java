package com.raltanor.headportrait.template.fragment;

import androidx.fragment.app.Fragment;

/**
 * The template tab of the community's main screen (CommunityMainFragmentActivity), its first
 * page. The tree holds no source of template lists (LatestTempLateAdapter's list is never filled),
 * so the tab is an empty page. Written from its one caller.
 */
public class TemplateListFragment extends Fragment {
}
