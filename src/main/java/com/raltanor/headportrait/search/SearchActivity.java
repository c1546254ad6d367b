package com.raltanor.headportrait.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.datas.entities.local.HotWordEntity;

import java.util.List;

/**
 * The comic search the comic editor opens: a typed word, a hot word or an earlier search is
 * searched, and the comics found open in the comic editor (SearchController.applySearchResult
 * closes this screen).
 */
public class SearchActivity extends BaseActivity {

    private EditTextWithDel searchEdit;
    private SearchHistoryAdapter historyAdapter;
    private SearchHotWordAdapter hotWordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        searchEdit = (EditTextWithDel) findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(searchEdit.getText().toString());
                }
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchEdit.getText().toString());
            }
        });
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.addItems(SearchController.getInstance().getSearchHistory());
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                search(historyAdapter.getItems().get(position).getName());
            }
        });
        ((ListView) findViewById(R.id.search_history_list)).setAdapter(historyAdapter);
        findViewById(R.id.search_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchController.getInstance().clearSearchHistory();
                historyAdapter.getItems().clear();
                historyAdapter.notifyDataSetChanged();
            }
        });

        hotWordAdapter = new SearchHotWordAdapter(this, SearchHotWordAdapter.EntryType.comic);
        hotWordAdapter.setOnItemClickListener(new SearchHotWordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                search(hotWordAdapter.getHotWords().get(position).content);
            }
        });
        ((ListView) findViewById(R.id.search_hot_list)).setAdapter(hotWordAdapter);
        SearchController.getInstance().loadHotWords(this, 1, new SearchController.IHotWordsListListener() {
            @Override
            public void onHotWordsLoaded(final List<HotWordEntity> hotWords) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hotWords != null) {
                            hotWordAdapter.setHotWords(hotWords);
                            hotWordAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private void search(String word) {
        word = word.trim();
        if (word.length() > 0) {
            SearchController.getInstance().searchBeans(this, 1, 1, word, 1);
        }
    }
}
