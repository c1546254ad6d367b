/*
 * Lets the user pick a country dialling code from a list fetched from the remote service and
 * returns it to the calling screen as an activity result. onCreate reads the entry type extra and
 * hands it to initView, which gives it to the adapter and the item handler; then initData loads
 * the codes. On success, initCountryData tags each entry with a sort letter,
 * CountryPinyinComparator sorts the entries and the adapter shows them. The filter box and the
 * side bar both work from that list. The list, back and retry controls share a hasClicked flag
 * that drops repeat taps for 500 ms.
 */
package com.raltanor.headportrait.set.activity;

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
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCountryTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.adapter.CountryTelSortAdapter;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.share.sortlistview.CharacterParser;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.share.sortlistview.SideBar;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountryTelCodeActivity extends BaseActivity {
    TextView set_goback;
    ClearEditText filter_edit;
    ListView listView;
    TextView dialog;
    SideBar sideBar;
    private LinearLayout empty_view;
    private LinearLayout empty_view_includ;
    CountryTelSortAdapter adapter;
    /**
     * Master list from the last successful load. It is null until that load, and filterData
     * returns early while it is null; its entries carry the sort letters set by initCountryData.
     */
    ArrayList<CountryBean> countrylist;
    private TextView refresh_retry;
    /**
     * Built in the same success step that fills countrylist, so filterData only reaches it once it
     * exists.
     */
    CountryPinyinComparator pinyinComparator;
    /**
     * Read from the starting intent in onCreate. When an item is tapped it must be non-null and
     * equal to one of the six CommonUti constants tested in the item handler; otherwise no intent
     * is built to return.
     */
    String entryType;
    TextView title;

    /**
     * Debounce flag shared by the item, back and retry handlers. A tap sets it, clickState clears
     * it 500 ms later, and any tap on these controls in between returns at once.
     */
    private boolean hasClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_country_list_activity);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
        entryType = getIntent().getStringExtra(CommonUti.EntryActivityType);
        initView();
        initData();
    }

    /**
     * Shows the loading dialog and requests the code list; retry calls it again, and each
     * successful run replaces countrylist.
     */
    private void initData() {
        UIUtil.GetInstance().showLoading(this, null);
        RemoteDataManager.getInstance().getCountryTelCodes(this,new OnGetCountryTelCodeCallback() {
            @Override
            public void success(final GetCountryTelCodeResult result) {
                UIUtil.GetInstance().hideLoading();
                // View changes are posted to the UI thread because Android views may only be
                // changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or empty country list is treated as a failed load: the busy
                        // message and empty_view are shown, and countrylist keeps its earlier
                        // value.
                        if(result.countries == null || result.countries.size() <=0){
                            UIUtil.showNetworkBusy();
                            empty_view.setVisibility(View.VISIBLE);
                            return;
                        }
                        empty_view.setVisibility(View.GONE);
                        countrylist = result.countries;
                        // Each entry gets its sort letter before the sort, because the comparator
                        // compares only that letter.
                        countrylist = initCountryData();
                        pinyinComparator = new CountryPinyinComparator();
                        // Example: entries tagged "J", "#" and "F" sort to "#", "F", "J". Entries
                        // with the same letter stay in server order, because the comparator
                        // returns 0 for them and Collections.sort is stable.
                        Collections.sort(countrylist, pinyinComparator);
                        adapter.updateListView(countrylist);
                    }
                });

            }

            @Override
            public void failed(ServerErrorTypes errorMsg) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the empty view changes on failure; countrylist and the adapter keep
                        // any data from an earlier load.
                        empty_view.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Clears hasClicked after 500 ms, posted through the tapped view.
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
        title.setText(getResources().getString(R.string.select_tel_code));
        set_goback = (TextView) findViewById(R.id.set_goback);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        empty_view_includ = (LinearLayout) findViewById(R.id.empty_view_includ);
        empty_view.setVisibility(View.GONE);
        refresh_retry = (TextView) findViewById(R.id.refresh_retry);
        listView.setEmptyView(empty_view_includ);
        // The adapter is given the same entry type that the item handler uses for routing.
        adapter = new CountryTelSortAdapter(this, entryType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasClicked)
                    return;
                else
                    hasClicked = true;
                clickState(view);
                Intent intent = null;
                // position indexes the adapter's current list, so after filtering it refers to the
                // filtered entries, not countrylist.
                CountryBean country = adapter.list.get(position);
                // The entry type only chooses the intent's component class; setResult below
                // returns the intent to the starting activity, and none of these screens is
                // launched from here.
                if (entryType.equals(CommonUti.LOGIN)) {
                    intent = new Intent(CountryTelCodeActivity.this, LoginActivity.class);
                } else if (entryType.equals(CommonUti.QUICKLOGIN)) {
                    intent = new Intent(CountryTelCodeActivity.this, AccountKitLoginActivity.class);
                } else if (entryType.equals(CommonUti.CHANGEPHONE)) {
                    intent = new Intent(CountryTelCodeActivity.this, BindPhoneAndEmailActivity.class);
                } else if (entryType.equals(CommonUti.REGISTER)) {
                    intent = new Intent(CountryTelCodeActivity.this, RegisterActivity.class);
                } else if (entryType.equals(CommonUti.ADDRESS_TEL_CODE)) {
                    intent = new Intent(CountryTelCodeActivity.this, CreateDeliveryAddress.class);
                } else if (entryType.equals(CommonUti.FORGETPASS)) {
                    intent = new Intent(CountryTelCodeActivity.this, ForgetPasswordActivity.class);
                }
                intent.putExtra(CountryTelManager.KEY_TEL_CODE, country.telCode);
                intent.putExtra(CountryTelManager.KEY_COUNTRY_CODE, country.countryCode);
                intent.putExtra(CountryTelManager.KEY_COUNTRY_NAME, country.countryName);
                // The caller receives the dialling code, country code and country name under
                // RESULT_TEL_CODE.
                setResult(CountryTelManager.RESULT_TEL_CODE, intent);
                finish();
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));

                // -1 means no entry has the touched letter, so the list is not moved.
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
                // Re-filters on every edit; clearing the box brings back the whole list.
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
     * 为ListView填充数据
     */
    private ArrayList<CountryBean> initCountryData() {
        // Sets each entry's sort letter in place and returns the same list. The letter is the
        // upper-case first character of the country name's pinyin, or "#" when that character is
        // outside A to Z; for example, pinyin starting with "m" gives "M" and pinyin starting with
        // "(" gives "#". Every name must produce at least one pinyin character, or substring
        // throws.
        for (CountryBean country : countrylist) {
            String pinyin = CharacterParser.getPinyin(country.countryName);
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
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // Nothing has loaded yet, so there is nothing to filter.
        if (countrylist == null) {
            return;
        }
        ArrayList<CountryBean> filterDateList = new ArrayList<CountryBean>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query aliases countrylist instead of copying it, so the sort that follows
            // reorders the master list itself.
            filterDateList = countrylist;
        } else {
            filterDateList.clear();
            // A match is a name containing the typed text, or a pinyin that starts with it,
            // compared exactly as typed. For example, "Ch" matches any name containing "Ch" and
            // any entry whose pinyin begins with "Ch".
            for (CountryBean sortModel : countrylist) {
                String name = sortModel.countryName;
                if (name.indexOf(filterStr.toString()) != -1 || CharacterParser.getPinyin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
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
    class CountryPinyinComparator implements Comparator<CountryBean> {

        /**
         * Compares sort letters only. Equal letters give 0, "#" sorts ahead of every letter, "@"
         * sorts behind every letter, and the remaining letters use String.compareTo. For example,
         * key1 "A" against key2 "#" gives 1, and key1 "C" against key2 "A" gives a positive value,
         * so "A" comes first.
         */
        @Override
        public int compare(CountryBean key1, CountryBean key2) {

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
