package com.raltanor.headportrait.set.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.datapicker.control.AddressWheelMain;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.set.util.UserInfoUtil;

/**
 * The location row: the address wheels of the profile's country (the regions service's
 * provinces, cities and towns, on the profile's own); OK shows the region picked.
 */
class AddressClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    AddressClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View view = LayoutInflater.from(activity).inflate(R.layout.userinfo_address_picker, null);
        final AddressWheelMain wheel = new AddressWheelMain(activity);
        wheel.setView(view);
        wheel.initialize();
        UserInfoBean profile = RequestUtil.getUserInfo();
        if (profile != null) {
            wheel.setSelectedIds(profile.pProvinceID, profile.pCityID, profile.pTownID);
            wheel.loadAddressData(true, profile.pCountryID, 0, activity);
        }
        new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (wheel.provinceSelection < AddressWheelMain.provinces.size() && wheel.citySelection < AddressWheelMain.cities.size()
                                && wheel.townSelection < AddressWheelMain.towns.size()) {
                            activity.province = AddressWheelMain.provinces.get(wheel.provinceSelection).name;
                            activity.city = AddressWheelMain.cities.get(wheel.citySelection).name;
                            activity.district = AddressWheelMain.towns.get(wheel.townSelection).name;
                            activity.summaryText.setText(UserInfoUtil.formatLocation(activity, activity.province, activity.city, activity.district));
                            activity.modified = true;
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }
}
