/*
 * Shows a country list that the user can search or jump through by initial letter, and hands the
 * chosen country's dial prefix and ISO code back to the calling screen as a result. On creation it
 * reads an entry type from the launching intent, loads countries from CountryMaster, tags each
 * with an uppercase pinyin initial or "#", sorts them and gives them to CountrySortAdapter. Each
 * edit of the search box rebuilds a matching sublist from the full list and re-sorts it. A shared
 * hasClicked flag, cleared 500 ms after a tap, makes the list and the back button ignore further
 * taps in that window.
 */
package com.raltanor.headportrait.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.set.adapter.CountrySortAdapter;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.CountryBean;
import com.raltanor.headportrait.set.util.CountryMaster;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.share.sortlistview.SideBar.OnTouchingLetterChangedListener;
import com.raltanor.headportrait.share.sortlistview.CharacterParser;
import com.raltanor.headportrait.share.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountrySelectActivity extends BaseActivity {
    ClearEditText filter_edit;
    ListView listView;
    TextView dialog;
    CountrySortAdapter adapter;
    SideBar sideBar;
    CountryPinyinComparator pinyinComparator;
    TextView set_goback;
    /**
     * Shared by the list and the back button, so a tap on either blocks both until clickState
     * clears it.
     */
    boolean hasClicked = false;

    ArrayList<CountryBean> countrylist;
    String entryType;
    /**
     * Posts the reset onto the tapped view's queue 500 ms later, so any tap before then hits the
     * "else return" branch of the listeners.
     */
    final void clickState(final View mView){
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        },500);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);
        // Read before initView because the item click listener compares it to choose which class
        // goes into the result intent.
        this.entryType = this.getIntent().getStringExtra(CommonUti.EntryActivityType);
        initView();
    }

    private void initView() {
        filter_edit = (ClearEditText) this.findViewById(R.id.filter_edit);
        listView = (ListView) this.findViewById(R.id.country_lvcountry);
        dialog = (TextView) findViewById(R.id.dialog);
        set_goback = (TextView) this.findViewById(R.id.set_goback);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        countrylist = CountryMaster.getInstance(this).getCountries();
        // initCountryData reads the countrylist field and fills in sort letters on the same beans,
        // so it must run after the assignment above.
        countrylist = initCountryData();
        // The comparator is kept in a field so filterData sorts filtered lists in the same order.
        Collections.sort(countrylist, pinyinComparator = new CountryPinyinComparator());
        adapter = new CountrySortAdapter(this,countrylist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!hasClicked){
                    hasClicked = true;
                    clickState(view);
                }
                else return;
                // Reads from the adapter's list, not countrylist, because after filtering the
                // visible positions index the filtered sublist.
                CountryBean mCountryBean = adapter.list.get(position);
                if (entryType.equals(CommonUti.EntryActivityType_login)){
                    Intent intent = new Intent(CountrySelectActivity.this, LoginActivity.class);
                    intent.putExtra(CountryMaster.countryPrefix,mCountryBean.mDialPrefix);
                    intent.putExtra(CountryMaster.countryISO,mCountryBean.mCountryIso);
                    // The intent only carries the result; every branch puts the same two extras
                    // under the same result code, and the named class is not started here.
                    CountrySelectActivity.this.setResult(CountryMaster.resultCountryCode, intent);
                }else if (entryType.equals(CommonUti.EntryActivityType_changePhone)){
                    Intent intent = new Intent(CountrySelectActivity.this, SetChangePhoneActivity.class);
                    intent.putExtra(CountryMaster.countryPrefix,mCountryBean.mDialPrefix);
                    intent.putExtra(CountryMaster.countryISO,mCountryBean.mCountryIso);
                    CountrySelectActivity.this.setResult(CountryMaster.resultCountryCode, intent);
                }else{ // Register
                    Intent intent = new Intent(CountrySelectActivity.this, RegisterFinishUpdateHeadActivity.class);
                    intent.putExtra(CountryMaster.countryPrefix,mCountryBean.mDialPrefix);
                    intent.putExtra(CountryMaster.countryISO,mCountryBean.mCountryIso);
                    CountrySelectActivity.this.setResult(CountryMaster.resultCountryCode, intent);
                }
                CountrySelectActivity.this.finish();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter != null) {
                    // Asks the adapter for the first row under the touched letter; -1 means no
                    // country has that letter, so the list is not moved.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }

            }
        });
        filter_edit = (ClearEditText) this
                .findViewById(R.id.filter_edit);
        //搜索框的
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires on every change, including deletions, and always filters the full
                // countrylist again.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        set_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasClicked){
                    hasClicked = true;
                    clickState(v);
                }
                else return;
                // Finishes without calling setResult, so the caller receives Android's default
                // canceled result.
                CountrySelectActivity.this.finish();
            }
        });
    }

    /**
     *填充字段
     */
    private ArrayList<CountryBean> initCountryData() {
        int count = countrylist.size();
        for (int index = 0; index < count; index++) {
            CountryBean date = countrylist.get(index);
            //汉字转换成拼音
            String pinyin = CharacterParser.getPinyin(date.mCountryName);
            // Takes the first pinyin character and uppercases it, e.g. a pinyin starting with "z"
            // gives "Z"; a digit or symbol fails the regex and gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                date.mCountryNameSortLetter = sortString.toUpperCase();
            } else {
                date.mCountryNameSortLetter = "#";
            }
        }
        return countrylist;

    }
    /**
     * Orders only by sort letter: "#" goes before every letter and "@" after, e.g.
     * compare("#","B") returns -1. Countries under the same letter compare equal, and because
     * Collections.sort is stable they keep their order from CountryMaster.
     */
    class CountryPinyinComparator implements Comparator<CountryBean> {
        @Override
        public int compare(CountryBean o1, CountryBean o2) {
            if (o1.mCountryNameSortLetter.equals(o2.mCountryNameSortLetter)) {
                return 0;
            } else if (o1.mCountryNameSortLetter.equals("@")
                    || o2.mCountryNameSortLetter.equals("#")) {
                return 1;
            } else if (o1.mCountryNameSortLetter.equals("#")
                    || o2.mCountryNameSortLetter.equals("@")) {
                return -1;
            } else {
                return o1.mCountryNameSortLetter
                        .compareTo(o2.mCountryNameSortLetter);
            }
        }
    }
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    final void filterData(String filterStr) {
        ArrayList<CountryBean> filterDateList = new ArrayList<CountryBean>();
        if (TextUtils.isEmpty(filterStr)){
            // An empty query shows the full list itself rather than a copy, so the sort below runs
            // on countrylist in place.
            filterDateList = countrylist;
        }else{
            filterDateList.clear();
            for(CountryBean sortModel : countrylist){
                String name = sortModel.mCountryName;
                // Keeps a country if the query appears anywhere in its name or starts its pinyin;
                // both String checks are case-sensitive.
                if(name.indexOf(filterStr.toString()) != -1 ||
                        CharacterParser.getPinyin(name).startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }
        // Sorting keeps each letter's rows contiguous so the side bar's section lookup still finds
        // the first row.
        Collections.sort(filterDateList, pinyinComparator);
        // Replaces the adapter's list, which is what the item click listener indexes into.
        adapter.updateListView(filterDateList);
    }

}
