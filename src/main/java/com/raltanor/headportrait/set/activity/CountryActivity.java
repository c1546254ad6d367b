/*
 * Lets the user pick a country from a list loaded by the remote regions request and returns the
 * choice to the calling screen as an activity result. onCreate calls initView to bind the views
 * and wire the listeners, then calls initData to request the regions. On success, initCountryData
 * tags each entry with a sort letter, CountryPinyinComparator sorts the entries and the adapter
 * shows them. The filter box re-filters countrylist as the user types, and the side bar jumps to
 * the first entry for a letter. The list, back and retry controls share one hasClicked flag, which
 * drops repeat taps for 500 ms.
 */
package com.raltanor.headportrait.set.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.activity.CreateDeliveryAddress;
import com.raltanor.headportrait.ecommerce.enties.local.LocationBase;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetAddrBaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetAddrBaseResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.adapter.CountryAdapter;
import com.raltanor.headportrait.share.sortlistview.CharacterParser;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.share.sortlistview.SideBar;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 国家列表展示
 */
public class CountryActivity extends BaseActivity {
    TextView set_goback;
    ClearEditText filter_edit;
    ListView listView;
    TextView dialog;
    SideBar sideBar;
    private LinearLayout empty_view;
    private LinearLayout empty_view_includ;
    CountryAdapter adapter;
    /**
     * Master list from the last successful load. It stays null until that load, which is how
     * filterData knows there is nothing to filter yet; its entries carry the sort letters set by
     * initCountryData.
     */
    List<LocationBase> countrylist;
    private TextView refresh_retry;
    /**
     * Created on the first successful load, in the same step that fills countrylist, so
     * filterData's null check on countrylist also covers this field.
     */
    CountryPinyinComparator pinyinComparator;
    TextView title;

    /**
     * Debounce flag shared by the item, back and retry handlers. A tap sets it and clickState
     * clears it 500 ms later, so during that window a second tap on any of the three is ignored.
     */
    private boolean hasClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_country_list_activity);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
        initView();
        initData();
    }



    /**
     * Shows the loading dialog and requests the regions; the retry button runs it again, and each
     * successful run replaces countrylist.
     */
    private void initData() {
        // Cancelling only dismisses the dialog; nothing here stops the request, so its callback
        // still updates the views.
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
        RemoteDataManager.getInstance().getRegions(0,this, new OnGetAddrBaseCallback() {
            @Override
            public void success(final GetAddrBaseResult result) {
                // View work is posted to the UI thread because Android views may only be changed
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        listView.setAdapter(adapter);
                        // A null result, a null list or zero entries counts as a failed load: the
                        // busy message and empty_view are shown, and countrylist keeps its earlier
                        // value.
                        if (result == null || result.locations == null || result.locations.size() <= 0) {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.showNetworkBusy();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        }
                        empty_view.setVisibility(View.GONE);
                        // Each entry is tagged with its sort letter before sorting, because the
                        // comparator reads only that letter.
                        countrylist = result.locations;

                        countrylist = initCountryData();
                        pinyinComparator = new CountryPinyinComparator();
                        // Example: entries tagged "C", "#" and "A" end up in the order "#", "A",
                        // "C". Entries that share a letter keep their server order, because the
                        // comparator returns 0 for them and Collections.sort is stable.
                        Collections.sort(countrylist, pinyinComparator);
                        adapter.updateListView(countrylist);
                    }
                });
            }

            @Override
            public void failed(final ServerErrorTypes errorMsg) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the adapter is attached without new data and countrylist is
                        // left unchanged, so filtering still works on any earlier list.
                        listView.setAdapter(adapter);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Clears hasClicked 500 ms after a tap, using the tapped view's message queue.
     */
    private void clickState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500L);
    }

    private void initView() {
        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        listView = (ListView) findViewById(R.id.country_lvcountry);
        dialog = (TextView) findViewById(R.id.dialog);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.please_select_country));
        set_goback = (TextView) findViewById(R.id.set_goback);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        empty_view_includ = (LinearLayout) findViewById(R.id.empty_view_includ);
        refresh_retry = (TextView) findViewById(R.id.refresh_retry);
        listView.setEmptyView(empty_view_includ);
        empty_view.setVisibility(View.GONE);
        adapter = new CountryAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasClicked)
                    return;
                else
                    hasClicked = true;
                clickState(view);
                // position indexes adapter.list, which is the list last passed to updateListView.
                // After filtering, it therefore points into the filtered entries and not into
                // countrylist.
                LocationBase country = adapter.list.get(position);
                Intent intent = new Intent(CountryActivity.this, CreateDeliveryAddress.class);
                intent.putExtra(CountryTelManager.KEY_COUNTRY_ID, country.id);
                intent.putExtra(CountryTelManager.KEY_COUNTRY_NAME, country.name);
                intent.putExtra(CountryTelManager.KEY_COUNTRY_CODE, country.CountryCode);
                // setResult only hands the intent back to the activity that started this one, so
                // CreateDeliveryAddress is not launched here. The caller reads the id, name and
                // code under RESULT_COUNTRY.
                setResult(CountryTelManager.RESULT_COUNTRY, intent);
                finish();
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(letter.charAt(0));
                // The adapter returns -1 when no entry carries the touched letter; the list then
                // stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every change, including the one that empties the box, which restores the
                // full list.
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
                if (hasClicked)
                    return;
                else
                    hasClicked = true;
                clickState(v);
                finish();
            }
        });
        refresh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasClicked)
                    return;
                else
                    hasClicked = true;
                clickState(v);
                initData();
            }
        });
    }


    /**
     * Sets each entry's sort letter in place and returns the same list object. The letter is the
     * upper-case first character of the name's pinyin, or "#" when that character is not A to Z; a
     * name whose pinyin starts with "z" gets "Z", and one starting with a digit gets "#". Every
     * name must yield at least one pinyin character, or substring throws.
     */
    private List<LocationBase> initCountryData() {

        for (LocationBase country : countrylist) {

            String pinyin = CharacterParser.getPinyin(country.name);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                country.mCountryNameSortLetter = sortString.toUpperCase();
            } else {
                country.mCountryNameSortLetter = "#";
            }
        }
        return countrylist;

    }


    /**
     * Keeps the entries whose name contains filterStr or whose pinyin starts with it. Both tests
     * use the text exactly as typed, with no case folding, and the result is sorted again before
     * it goes to the adapter.
     */
    private void filterData(String filterStr) {
        if (countrylist == null) {
            return;
        }
        List<LocationBase> filterDateList = new ArrayList<LocationBase>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query reuses countrylist itself, so the sort below runs on the master list
            // and not on a copy.
            filterDateList = countrylist;
        } else {
            filterDateList.clear();
            for (LocationBase c : countrylist) {
                String name = c.name;
                if (name.indexOf(filterStr.toString()) != -1 || CharacterParser.getPinyin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(c);
                }
            }
        }

        // 根据a-z进行排序

        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);

    }


    /*
    * 排序
    * */
    class CountryPinyinComparator implements Comparator<LocationBase> {

        /**
         * Orders entries by sort letter only. "#" comes before every letter, "@" comes after every
         * letter, and letters compare alphabetically. For example, key1 "B" against key2 "#"
         * returns 1, which puts "#" first, and key1 "#" against key2 "B" returns -1.
         */
        @Override
        public int compare(LocationBase key1, LocationBase key2) {

            if (key1.mCountryNameSortLetter.equals(key2.mCountryNameSortLetter)) {
                return 0;
            } else if (key1.mCountryNameSortLetter.equals("@")
                    || key2.mCountryNameSortLetter.equals("#")) {
                return 1;
            } else if (key1.mCountryNameSortLetter.equals("#")
                    || key2.mCountryNameSortLetter.equals("@")) {
                return -1;
            } else {
                return key1.mCountryNameSortLetter
                        .compareTo(key2.mCountryNameSortLetter);
            }
        }

    }
}
