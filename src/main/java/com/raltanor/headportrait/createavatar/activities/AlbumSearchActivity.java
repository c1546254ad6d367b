/*
 * Drives a search screen over album users: each edit of the input filters allItems through
 * SearchUtil.search, and the adapter shows the result. Tapping a row opens that user's albums
 * through AlbumListActivity, passing on the phone extra from the launching intent. The fields
 * allItems and filteredItems are shared by refreshResults and the row click listener:
 * filteredItems is null while the query is empty, and the click listener reads whichever list the
 * adapter was last given. The touch listeners switch the hint, cancel view and cursor between an
 * idle state and an editing state.
 */
package com.raltanor.headportrait.createavatar.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.createavatar.AlbumUserItem;
import com.raltanor.headportrait.createavatar.SearchUtil;
import com.raltanor.headportrait.createavatar.adapters.AlbumSearchAdapter;

import java.util.List;

public class AlbumSearchActivity extends BaseActivity {
    private EditText searchInput;
    private ListView resultList = null;
    private AlbumSearchAdapter adapter = null;
    private List<AlbumUserItem> allItems;
    private List<AlbumUserItem> filteredItems;
    private CustomToolbar toolbar;
    private View hintView;
    private View clearButton;
    private View cancelView;

    /**
     * Value of the launching intent's "phone" extra, or null when the extra is absent; it is only
     * forwarded to AlbumListActivity when a row is clicked.
     */
    private String phone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook_albums_search);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        resultList = (ListView) findViewById(R.id.result_list);
        toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear_button);
        cancelView = findViewById(R.id.cancel_view);
        hintView = findViewById(R.id.search_hint);
        // Starts in the idle state, with the hint shown, the clear and cancel views hidden and no
        // cursor; the touch listeners below switch between this and the editing state.
        hintView.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.INVISIBLE);
        cancelView.setVisibility(View.INVISIBLE);
        searchInput.setCursorVisible(false);

        toolbar.setTitle(R.string.albums);

        adapter = new AlbumSearchAdapter(context);
        resultList.setAdapter(adapter);

        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                finish();
            }

            @Override
            public void setRightViewListener() {
                finish();
            }

            @Override
            public void setRightViewShareListener() {

            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Picks the same list that refreshResults last gave the adapter, so pos indexes
                // the row the user actually sees; filteredItems is null exactly when the query is
                // empty.
                AlbumUserItem userItem = null;
                if (filteredItems != null)
                    userItem = filteredItems.get(pos);
                else
                    userItem = allItems.get(pos);
                AlbumListActivity.startFacebookAlbums(AlbumSearchActivity.this, userItem.userId, userItem.name, phone);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Re-filters after every edit, including text set from code, so the clear button's
                // visibility always follows the current text.
                refreshResults();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-up enters the editing state; returning false leaves the EditText
                // free to handle the touch itself and take focus.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    hintView.setVisibility(View.INVISIBLE);
                    cancelView.setVisibility(View.VISIBLE);
                    searchInput.setCursorVisible(true);
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the query so that refreshResults takes its empty branch, which hides the
                // clear button and shows the whole allItems list again.
                searchInput.setText(null);
                refreshResults();
            }
        });

        View root = findViewById(R.id.search_root);
        root.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch reaching the root hides the keyboard, but the idle state only comes back
                // when the query is empty, so a typed query keeps its cancel view and cursor.
                hideKeyboard(searchInput);
                String text = searchInput.getText().toString();
                if (text == null || text.isEmpty()) {
                    hintView.setVisibility(View.VISIBLE);
                    cancelView.setVisibility(View.INVISIBLE);
                    searchInput.setCursorVisible(false);
                }
                return false;
            }
        });
        root.setClickable(false);
    }

    private void hideKeyboard(EditText edittext) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no input method is active or the window has no decor view yet.
        if(imm.isActive()){
            if(getWindow().peekDecorView() == null)
                return;
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            // Once the keyboard is hidden, the list's bottom margin is reset to 0; the cast
            // requires the list to sit in a RelativeLayout and throws ClassCastException
            // otherwise.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)resultList.getLayoutParams();
            lp.bottomMargin = 0;
            resultList.setLayoutParams(lp);
        }
    }

    /**
     * Rebuilds the adapter contents from the current text. An empty query clears filteredItems and
     * shows allItems. Otherwise the result of SearchUtil.search(allItems, query, 20) becomes both
     * filteredItems and the adapter's list, which keeps the click listener's indexing in step.
     */
    protected void refreshResults() {
        String query = searchInput.getText().toString();
        if (query == null || query.isEmpty()) {
            clearButton.setVisibility(View.INVISIBLE);
            filteredItems = null;
            adapter.setItems(allItems);
            adapter.notifyDataSetChanged();
        } else {
            clearButton.setVisibility(View.VISIBLE);
            List<AlbumUserItem> filtered = SearchUtil.search(allItems, query, 20);
            filteredItems = filtered;
            adapter.setItems(filtered);
            adapter.notifyDataSetChanged();
        }
    }
}
