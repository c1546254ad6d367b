package com.raltanor.headportrait.weibotool;

import android.view.View;

/**
 * The search button: the list shows the friends whose nickname holds the typed text.
 */
final class SearchClickListener implements View.OnClickListener {
    private final SearchFriendActivity activity;

    SearchClickListener(SearchFriendActivity activity) {
        this.activity = activity;
    }

    /** Filters by the typed text and shows the result (the search button and the typing both). */
    static void showFiltered(SearchFriendActivity activity) {
        activity.filterFriends(activity.searchInput.getText().toString());
        activity.adapter = new FriendListAdapter(activity, activity.filteredFriends);
        activity.friendList.setAdapter(activity.adapter);
    }

    @Override
    public void onClick(View v) {
        showFiltered(activity);
    }
}
