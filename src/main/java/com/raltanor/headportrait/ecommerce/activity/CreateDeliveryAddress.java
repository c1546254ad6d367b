package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.datapicker.control.AddressWheelMain;
import com.raltanor.headportrait.ecommerce.customview.AddressNotReceiveDialog;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCountryTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSaveConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelConsigneeC;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SaveConsigneeResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.activity.CountryActivity;
import com.raltanor.headportrait.set.activity.CountryTelCodeActivity;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;

/**
 * Creates (EDIT_TYPE 2) or edits (EDIT_TYPE 1, ADDRESS_DETAIL) a delivery address. A Chinese
 * address takes its province, city and district from the region wheel; others are written out.
 * Opened from the order (FROM_TYPE 3), the saved address becomes the order's consignee.
 */
public class CreateDeliveryAddress extends BaseActivity {
    public static final String COUNTRY_LIST_KEY = "COUNTRY_LIST";
    private static final String CHINA = "CN";

    boolean isAnimating;
    View popupLayout;
    View maskView;
    AddressWheelMain addressWheel;
    ConsigneeInfo address;
    TextView regionText;
    EditText nameEdit;
    EditText phoneEdit;
    private TextView countryText;
    private TextView telCodeText;
    private EditText detailEdit;
    private EditText postcodeEdit;
    private EditText emailEdit;
    private EditText cityEdit;
    private EditText provinceEdit;
    private View chinaLayout;
    private View foreignLayout;
    private int editType;
    private int fromType;
    private String cartId;

    /** The countries with their dialling codes, for the address screens to open this one with. */
    public static void loadTelCodes(Activity activity, final OnGetTelCodeCallback callback) {
        RemoteDataManager.getInstance().getCountryTelCodes(activity, new OnGetCountryTelCodeCallback() {
            @Override
            public void success(GetCountryTelCodeResult result) {
                callback.onTelCodesLoaded(result.countries);
            }

            @Override
            public void failed(ServerErrorTypes error) {
                callback.onTelCodeError(error);
            }
        });
    }

    /** Lets taps through again once the popup has finished moving. */
    static void access$6900(final CreateDeliveryAddress activity, View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.isAnimating = false;
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_create_delivery_address);
        editType = getIntent().getIntExtra("EDIT_TYPE", 2);
        fromType = getIntent().getIntExtra("FROM_TYPE", 4);
        cartId = getIntent().getStringExtra("CART_ID");
        address = (ConsigneeInfo) getIntent().getSerializableExtra("ADDRESS_DETAIL");
        if (address == null) {
            address = new ConsigneeInfo();
            address.pCountryCode = CountryEcomerceManager.getCountryCode();
            // The country list names the user's country and its dialling code.
            ArrayList<CountryBean> countries = (ArrayList<CountryBean>) getIntent().getSerializableExtra(COUNTRY_LIST_KEY);
            if (countries != null) {
                for (CountryBean country : countries) {
                    if (country.countryCode.equalsIgnoreCase(address.pCountryCode)) {
                        address.pCountryID = country.countryId;
                        address.pCountry = country.countryName;
                        address.pTelCode = country.telCode;
                    }
                }
            }
        }
        nameEdit = (EditText) findViewById(R.id.consignee_name);
        phoneEdit = (EditText) findViewById(R.id.consignee_phone);
        countryText = (TextView) findViewById(R.id.consignee_country);
        telCodeText = (TextView) findViewById(R.id.consignee_tel_code);
        regionText = (TextView) findViewById(R.id.consignee_region);
        detailEdit = (EditText) findViewById(R.id.consignee_address);
        postcodeEdit = (EditText) findViewById(R.id.consignee_postcode);
        emailEdit = (EditText) findViewById(R.id.consignee_email);
        cityEdit = (EditText) findViewById(R.id.consignee_city);
        provinceEdit = (EditText) findViewById(R.id.consignee_province);
        chinaLayout = findViewById(R.id.china_address_layout);
        foreignLayout = findViewById(R.id.foreign_address_layout);
        popupLayout = findViewById(R.id.address_popup_layout);
        maskView = findViewById(R.id.address_mask_view);
        addressWheel = new AddressWheelMain(this);
        addressWheel.setView(popupLayout);
        addressWheel.initialize();

        nameEdit.setText(address.pName);
        phoneEdit.setText(address.pMobileNumber);
        detailEdit.setText(address.pChinaDetailAddress);
        postcodeEdit.setText(address.pPostcode);
        emailEdit.setText(address.pEmail);
        cityEdit.setText(address.pForeignCity);
        provinceEdit.setText(address.pForeignProvince);
        if (address.pChinaProvince != null) {
            regionText.setText(address.pChinaProvince + address.pChinaCity + address.pChinaTown);
        }
        onAddressChanged();

        findViewById(R.id.consignee_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CreateDeliveryAddress.this, CountryActivity.class), CountryTelManager.REQUEST_CODE);
            }
        });
        telCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateDeliveryAddress.this, CountryTelCodeActivity.class);
                intent.putExtra(CommonUti.EntryActivityType, CommonUti.ADDRESS_TEL_CODE);
                startActivityForResult(intent, CountryTelManager.REQUEST_CODE);
            }
        });
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionPopup();
            }
        });
        CreateDeliveryAddress$19 maskClick = new CreateDeliveryAddress$19();
        maskClick.activity = this;
        maskClick.anchorView = maskView;
        maskView.setOnClickListener(maskClick);
        CreateDeliveryAddress$21 cancelClick = new CreateDeliveryAddress$21();
        cancelClick.activity = this;
        cancelClick.anchorView = maskView;
        findViewById(R.id.address_popup_cancel).setOnClickListener(cancelClick);
        CreateDeliveryAddress$20 confirmClick = new CreateDeliveryAddress$20();
        confirmClick.activity = this;
        findViewById(R.id.address_popup_confirm).setOnClickListener(confirmClick);
        findViewById(R.id.consignee_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    /** Chinese addresses are chosen on the region wheel; others are written out. */
    void onAddressChanged() {
        boolean china = CHINA.equalsIgnoreCase(address.pCountryCode);
        address.pAddressType = china ? ConsigneeInfo.chinaAddress : ConsigneeInfo.foreignAddress;
        chinaLayout.setVisibility(china ? View.VISIBLE : View.GONE);
        foreignLayout.setVisibility(china ? View.GONE : View.VISIBLE);
        countryText.setText(address.pCountry);
        telCodeText.setText(address.pTelCode == null ? "" : "+" + address.pTelCode);
    }

    private void showRegionPopup() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        access$6900(this, regionText);
        addressWheel.setSelectedIds(address.pProvinceID, address.pCityID, address.pTownID);
        addressWheel.loadAddressData(true, address.pCountryID, 0, this);
        CreateDeliveryAddress$19 maskClick = new CreateDeliveryAddress$19();
        maskClick.activity = this;
        maskClick.anchorView = maskView;
        maskView.setOnClickListener(maskClick);
        CreateDeliveryAddress$22 showMask = new CreateDeliveryAddress$22();
        showMask.activity = this;
        maskView.post(showMask);
        CreateDeliveryAddress$23 showPopup = new CreateDeliveryAddress$23();
        showPopup.activity = this;
        popupLayout.post(showPopup);
        popupLayout.setClickable(true);
        popupLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up_anim));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == CountryTelManager.RESULT_COUNTRY) {
            address.pCountryID = data.getIntExtra(CountryTelManager.KEY_COUNTRY_ID, 0);
            address.pCountry = data.getStringExtra(CountryTelManager.KEY_COUNTRY_NAME);
            address.pCountryCode = data.getStringExtra(CountryTelManager.KEY_COUNTRY_CODE);
            // The region belongs to the former country.
            address.pProvinceID = address.pCityID = address.pTownID = 0;
            address.pChinaProvince = address.pChinaCity = address.pChinaTown = null;
            regionText.setText("");
            onAddressChanged();
        } else if (resultCode == CountryTelManager.RESULT_TEL_CODE) {
            address.pTelCode = data.getStringExtra(CountryTelManager.KEY_TEL_CODE);
            onAddressChanged();
        }
    }

    private void saveAddress() {
        address.pName = nameEdit.getText().toString().trim();
        address.pMobileNumber = phoneEdit.getText().toString().trim();
        address.pPostcode = postcodeEdit.getText().toString().trim();
        address.pEmail = emailEdit.getText().toString().trim();
        String detail = detailEdit.getText().toString().trim();
        address.pChinaDetailAddress = detail;
        address.pForeignAddress1 = detail;
        address.pForeignCity = cityEdit.getText().toString().trim();
        address.pForeignProvince = provinceEdit.getText().toString().trim();
        boolean china = address.pAddressType == ConsigneeInfo.chinaAddress;
        if (TextUtils.isEmpty(address.pName) || TextUtils.isEmpty(address.pMobileNumber) || TextUtils.isEmpty(detail)
                || TextUtils.isEmpty(address.pCountry) || (china ? address.pTownID == 0 : TextUtils.isEmpty(address.pForeignCity))) {
            new SystemBlackToast(this, getResources().getString(R.string.e_address_incomplete));
            return;
        }
        UIUtil.GetInstance().showLoading(this, null);
        RemoteDataManager.getInstance().saveAddress(this, address, editType == 2, new OnSaveConsigneeCallback() {
            @Override
            public void onConsigneeSaved(SaveConsigneeResult result) {
                UIUtil.GetInstance().hideLoading();
                if (fromType == 3 && OrderConfirmActivity.currentOrder != null) {
                    useForOrder();
                } else {
                    finish();
                }
            }

            @Override
            public void failed(ServerErrorTypes error) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(error);
            }
        });
    }

    /** The saved address becomes the order's consignee; one the shop cannot deliver to offers the address-by-mail page. */
    private void useForOrder() {
        OrderConfirmActivity.currentOrder.consignee = address;
        RemoteDataManager.getInstance().saveConsignee(this, cartId, OrderConfirmActivity.currentOrder, new OnSelConsigneeC() {
            @Override
            public void onConsigneeChosen(OrderInfo order) {
                if (order.StatusCode == ServiceRespondCode.errorCode111011) {
                    CreateDeliveryAddress$28 sendByMail = new CreateDeliveryAddress$28();
                    sendByMail.activity = CreateDeliveryAddress.this;
                    AddressNotReceiveDialog.getInstance().show(CreateDeliveryAddress.this, null, null, sendByMail, new CreateDeliveryAddress$29());
                    return;
                }
                if (OrderConfirmActivity.orderCallback != null) {
                    OrderConfirmActivity.orderCallback.success(order);
                }
                finish();
            }

            @Override
            public void failed(ServerErrorTypes error) {
                UIUtil.ShowNetworkError(error);
            }
        });
    }
}
