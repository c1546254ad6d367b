package com.raltanor.headportrait.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries with their dialling codes, in sort-letter groups; a group's letter shows on its
 * first row, as in CountrySortAdapter.
 */
public class CountryTelSortAdapter extends BaseAdapter implements SectionIndexer {
    public List<CountryBean> list = new ArrayList<>();
    private final Context mContext;
    private final String entryType;

    public CountryTelSortAdapter(Context mContext, String entryType) {
        this.mContext = mContext;
        this.entryType = entryType;
    }

    public void updateListView(List<CountryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.country_item, null);
        }
        CountryBean country = list.get(position);
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        view.findViewById(R.id.catalog_rl).setVisibility(first ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.catalog_letter)).setText(country.mCountryNameSortLetter);
        ((TextView) view.findViewById(R.id.country_name)).setText(country.countryName);
        ((TextView) view.findViewById(R.id.country_code)).setText("+" + country.telCode);
        return view;
    }

    public int getSectionForPosition(int position) {
        return list.get(position).mCountryNameSortLetter.charAt(0);
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).mCountryNameSortLetter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }
}
