package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.datapicker.control.AddressWheelMain;
import com.raltanor.headportrait.ecommerce.customview.AddressNotReceiveDialog;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.enties.local.LocationBase;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCountryTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSaveConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelConsigneeC;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SaveConsigneeResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.activity.CountryActivity;
import com.raltanor.headportrait.set.activity.CountryTelCodeActivity;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.share.sortlistview.SortModel;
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
    static void clearAnimatingLater(final CreateDeliveryAddress activity, View view) {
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
        MaskClickListener maskClick = new MaskClickListener();
        maskClick.activity = this;
        maskClick.anchorView = maskView;
        maskView.setOnClickListener(maskClick);
        CancelClickListener cancelClick = new CancelClickListener();
        cancelClick.activity = this;
        cancelClick.anchorView = maskView;
        findViewById(R.id.address_popup_cancel).setOnClickListener(cancelClick);
        ConfirmClickListener confirmClick = new ConfirmClickListener();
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
        clearAnimatingLater(this, regionText);
        addressWheel.setSelectedIds(address.pProvinceID, address.pCityID, address.pTownID);
        addressWheel.loadAddressData(true, address.pCountryID, 0, this);
        MaskClickListener maskClick = new MaskClickListener();
        maskClick.activity = this;
        maskClick.anchorView = maskView;
        maskView.setOnClickListener(maskClick);
        ShowMaskTask showMask = new ShowMaskTask();
        showMask.activity = this;
        maskView.post(showMask);
        ShowPopupTask showPopup = new ShowPopupTask();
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
                    SendByMailListener sendByMail = new SendByMailListener();
                    sendByMail.activity = CreateDeliveryAddress.this;
                    AddressNotReceiveDialog.getInstance().show(CreateDeliveryAddress.this, null, null, sendByMail, new CancelDialogListener());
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

    static class MaskClickListener implements View.OnClickListener
    {
        View anchorView;
        CreateDeliveryAddress activity;

        @Override
        public void onClick(View paramView)
        {
            if (this.activity.isAnimating) {
                return;
            }
            this.activity.isAnimating = true;
            CreateDeliveryAddress.clearAnimatingLater(this.activity, paramView);
            this.anchorView.setOnClickListener(null);
            Animation localAnimation = AnimationUtils.loadAnimation(this.activity.context, R.anim.down_anim);
            this.activity.popupLayout.startAnimation(localAnimation);
            this.activity.popupLayout.setClickable(false);
            this.activity.popupLayout.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MaskClickListener.this.activity.popupLayout.setVisibility(View.GONE);
                }
            }, 300L);
            new AlphaAnimation(1.0F, 0.6F).setDuration(150L);
            this.activity.maskView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MaskClickListener.this.activity.maskView.setVisibility(View.GONE);
                }
            }, 150L);
        }
    }

    static class ConfirmClickListener implements View.OnClickListener
    {
        CreateDeliveryAddress activity;

        @Override
        public void onClick(View paramView)
        {
            if (this.activity.isAnimating) {
                return;
            }
            this.activity.isAnimating = true;
            CreateDeliveryAddress.clearAnimatingLater(this.activity, paramView);
            if ((AddressWheelMain.provinces != null) && (this.activity.addressWheel.provinceSelection < AddressWheelMain.provinces.size()))
            {
                LocationBase localProvince = AddressWheelMain.provinces.get(this.activity.addressWheel.provinceSelection);
                if ((AddressWheelMain.cities != null) && (this.activity.addressWheel.citySelection < AddressWheelMain.cities.size()))
                {
                    LocationBase localLocationBase = AddressWheelMain.cities.get(this.activity.addressWheel.citySelection);
                    if ((AddressWheelMain.towns != null) && (this.activity.addressWheel.townSelection < AddressWheelMain.towns.size()))
                    {
                        LocationBase localTown = AddressWheelMain.towns.get(this.activity.addressWheel.townSelection);
                        this.activity.address.pProvinceID = localProvince.id;
                        this.activity.address.pChinaProvince = localProvince.name;
                        this.activity.address.pCityID = localLocationBase.id;
                        this.activity.address.pChinaCity = localLocationBase.name;
                        this.activity.address.pTownID = localTown.id;
                        this.activity.address.pChinaTown = localTown.name;
                        String regionName = this.activity.address.pChinaProvince + this.activity.address.pChinaCity + this.activity.address.pChinaTown;
                        this.activity.regionText.setText(regionName);
                        this.activity.onAddressChanged();
                    }
                }
            }
            Animation localAnimation = AnimationUtils.loadAnimation(this.activity.context, R.anim.down_anim);
            this.activity.popupLayout.startAnimation(localAnimation);
            this.activity.popupLayout.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ConfirmClickListener.this.activity.popupLayout.setVisibility(View.GONE);
                }
            }, 300L);
            new AlphaAnimation(1.0F, 0.6F).setDuration(150L);
            this.activity.maskView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ConfirmClickListener.this.activity.maskView.setVisibility(View.GONE);
                }
            }, 150L);
        }
    }

    static class CancelClickListener implements View.OnClickListener
    {
        View anchorView;
        CreateDeliveryAddress activity;

        @Override
        public void onClick(View paramView)
        {
            if (this.activity.isAnimating) {
                return;
            }
            this.activity.isAnimating = true;
            CreateDeliveryAddress.clearAnimatingLater(this.activity, paramView);
            this.anchorView.setOnClickListener(null);
            Animation localAnimation = AnimationUtils.loadAnimation(this.activity.context, R.anim.down_anim);
            this.activity.popupLayout.startAnimation(localAnimation);
            this.activity.popupLayout.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    CancelClickListener.this.activity.popupLayout.setVisibility(View.GONE);
                }
            }, 300L);
            new AlphaAnimation(1.0F, 0.6F).setDuration(150L);
            this.activity.maskView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    CancelClickListener.this.activity.maskView.setVisibility(View.GONE);
                }
            }, 150L);
        }
    }

    static class ShowMaskTask implements Runnable
    {
        CreateDeliveryAddress activity;

        @Override
        public void run()
        {
            this.activity.maskView.setVisibility(View.VISIBLE);
        }
    }

    static class ShowPopupTask implements Runnable
    {
        CreateDeliveryAddress activity;

        @Override
        public void run()
        {
            this.activity.popupLayout.setVisibility(View.VISIBLE);
        }
    }

    static class ContactChosenCallback extends OnConsigneeCallback
    {
        CreateDeliveryAddress activity;

        @Override
        public void failed(ServerErrorTypes paramServerErrorTypes) {}

        @Override
        public void onConsigneeSelected(SortModel paramSortModel)
        {
            if (paramSortModel != null)
            {
                this.activity.address.pName = paramSortModel.getName();
                String phone = paramSortModel.getPhoneNumber();
                if ((phone != null) && (phone.length() > 0)) {
                    this.activity.address.pMobileNumber = phone.replaceAll(" ", "");
                }
                this.activity.nameEdit.setText(this.activity.address.pName);
                this.activity.nameEdit.setSelection(this.activity.address.pName.length());
                this.activity.phoneEdit.setText(this.activity.address.pMobileNumber);
                this.activity.phoneEdit.setSelection(this.activity.address.pMobileNumber.length());
            }
        }

        @Override
        public void success(Object paramObject)
        {
            onConsigneeSelected((SortModel)paramObject);
        }
    }

    static class SendByMailListener
        implements AddressNotReceiveDialog.IBtnClickListener
    {
        CreateDeliveryAddress activity;

        @Override
        public void onConfirm()
        {
            MCEventManager.inst.EventLog(EventTypes.Create_Address_Send_Email);
            FBEvent.logFBEvent(FBEventTypes.Merchandise_Address_Interest, this.activity.address.pCountryCode);
            Intent localIntent = new Intent(this.activity, AddressEmailActivity.class);
            localIntent.putExtra(AddressEmailActivity.COUNTRY_ID_KEY, "" + this.activity.address.pCountryID);
            localIntent.putExtra(AddressEmailActivity.COUNTRY_NAME_KEY, this.activity.address.pCountry);
            this.activity.startActivity(localIntent);
        }
    }

    static class CancelDialogListener
        implements DialogInterface.OnCancelListener
    {
        @Override
        public void onCancel(DialogInterface paramDialogInterface)
        {
            paramDialogInterface.cancel();
        }
    }
}
