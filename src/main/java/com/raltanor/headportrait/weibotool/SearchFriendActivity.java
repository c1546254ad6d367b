/*
 * Lists friends from a list of FriendInfo passed as the serializable extra "intimateFriendsList"
 * and narrows the list by nickname. At start the adapter is given the same list object as
 * allFriends. filterFriends then puts a new list of name-and-nick copies into filteredFriends and
 * does not touch the adapter itself. The click, text-change and item listeners are built with a
 * reference to this activity.
 */
package com.raltanor.headportrait.weibotool;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.model.FriendInfo;
import com.raltanor.headportrait.utils.LogUtils;

import java.util.ArrayList;

public class SearchFriendActivity extends Activity {

	EditText searchInput = null;
	ListView friendList = null;
	ArrayList allFriends = null;
	ArrayList filteredFriends = null;
	FriendListAdapter adapter = null;
	private Button searchButton = null;
	private Button cancelButton = null;

	private final void initViews() {
		searchButton = (Button) findViewById(R.id.filterbtn);
		searchInput = (EditText) findViewById(R.id.filterinput);
		friendList = (ListView) findViewById(R.id.filterfriendlist);
		cancelButton = (Button) findViewById(R.id.cancelbtn);
		cancelButton.setOnClickListener(new CancelClickListener(
				SearchFriendActivity.this));
		searchButton.setOnClickListener(new SearchClickListener(
				SearchFriendActivity.this));
		searchInput
				.addTextChangedListener(new SearchTextWatcher(
						SearchFriendActivity.this));
		friendList.setOnItemClickListener(new FriendItemClickListener(
				SearchFriendActivity.this));
	}

	/**
	 * Matches friends whose nick contains searchName, ignoring case. Example: "LI" matches the
	 * nick "Alice", because "alice".indexOf("li") is 1. searchName must not be null, and each
	 * friend's nick must be non-null.
	 */
	final void filterFriends(String searchName) {
		// A new list is built on each call. An empty search string or an empty source list leaves
		// it empty, not full.
		filteredFriends = new ArrayList();
		if (!searchName.equalsIgnoreCase("") && null != allFriends
				&& allFriends.size() > 0) {
			for (int i = 0; i < allFriends.size(); i++) {
				int index = ((FriendInfo) allFriends.get(i)).getNick()
						.toLowerCase().indexOf(searchName.toLowerCase());
				if (index >= 0) {
					// The match is copied with only name and nick set, so other FriendInfo fields
					// are not carried into filteredFriends.
					FriendInfo seletcedFriend = new FriendInfo();
					seletcedFriend
							.setName(((FriendInfo) allFriends.get(i)).getName());
					seletcedFriend
							.setNick(((FriendInfo) allFriends.get(i)).getNick());
					LogUtils.debug("FriendListAdapter",
							"getView",
							"intimateFriendsList.get(i).getName()   "
									+ ((FriendInfo) allFriends.get(i))
											.getName());
					LogUtils.debug("FriendListAdapter",
							"getView",
							"intimateFriendsList.get(i).getNick()   "
									+ ((FriendInfo) allFriends.get(i))
											.getNick());
					filteredFriends.add(seletcedFriend);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friendlist);
		initViews();
		// If the extra is absent or the list is empty, no adapter is set and the ListView stays
		// empty.
		allFriends = (ArrayList) getIntent().getSerializableExtra(
				"intimateFriendsList");
		if (null != allFriends && allFriends.size() > 0) {
			// Both fields refer to the same list here, so until filterFriends runs, changes to one
			// show in the other.
			filteredFriends = allFriends;
			adapter = new FriendListAdapter(SearchFriendActivity.this,
					filteredFriends);
			friendList.setAdapter(adapter);
		}

	}

	/**
	 * Drops the references to views, adapter and both lists. The list contents are removed before
	 * the fields are cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchInput != null) {
			searchInput = null;
		}
		if (friendList != null) {
			friendList = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		if (cancelButton != null) {
			cancelButton = null;
		}
		if (allFriends != null) {
			if (allFriends.size() > 0) {
				for (int i = 0; i < allFriends.size(); i++) {
					allFriends.remove(i);
				}
			}
			allFriends = null;
		}

		if (filteredFriends != null) {
			if (filteredFriends.size() > 0) {
				for (int i = 0; i < filteredFriends.size(); i++) {
					filteredFriends.remove(i);
				}
			}
			filteredFriends = null;
		}
	}
}
