/*
 * Lets the user pick a delivery time for the order held in OrderConfirmActivity.currentOrder and
 * saves it to the server for the cart passed in the intent. onCreate reads the current time id,
 * shop id and cart id from the intent, then starts two independent requests: one fills the method
 * label with the first shipment type's name, the other fills the time list and preselects the
 * entry matching the current id. Tapping the time label opens a single-choice dialog, loading the
 * list first if needed; confirming stores the chosen id, which the OK button then submits. A
 * successful save passes the server's OrderInfo to the static callback from setDeliveryCallback,
 * and the screen only closes itself when that callback is set.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.local.ShipmentTimeType;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetShipmentTimeTypesCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetShipmentTypesCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelDeliveryMethodC;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetShipmentTimeTypesResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetShipmentTypesResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

/**
 * 配送方式
 *
 */
public class DeliveryMethodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the launching screen can set it before this activity starts; when it is null a
     * successful save is dropped and the screen stays open.
     */
    private static BaseCallback<OrderInfo> deliveryCallback;
    private DeliveryMethodActivity activityInstance;
    /**
     * Null until the time-type request succeeds; onClick treats null or empty as the signal to
     * request it again.
     */
    private List<ShipmentTimeType> shipmentTimeTypes;//配送时间列表
    private TextView timeSelectorView; // 配送时间显示
    private TextView methodNameView;
    /**
     * Id of the chosen delivery time; starts from the intent (0 if absent), changes only when the
     * dialog is confirmed, and is what the OK button submits.
     */
    private int shipmentTimeId = 0;
    private int shopId = 0;
    private String cartId;//cartId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        setContentView(R.layout.e_delivery_method_activity);

        //初始化当前shipmentTimeId
        shipmentTimeId = getIntent().getIntExtra("SHIPMEN_TTIME_ID", 0);
        shopId = getIntent().getIntExtra("SHOP_ID", 0);
        cartId = getIntent().getStringExtra("CART_ID");


        bindViews();
        // Passing true means no dialog opens after loading; the list is fetched only so the label
        // and preselection are ready. The shipment-type request below runs in parallel and updates
        // a different view, so their order does not matter.
        loadShipmentTimeTypes(true);

        loadShipmentTypes();
    }


    /**
     * load ShipmentTypes
     */
    private void loadShipmentTypes(){
        RemoteDataManager.getInstance().getShipmentTypes(context, shopId, new OnGetShipmentTypesCallback() {
            @Override
            public void success(Object obj) {
                onShipmentTypesLoaded((GetShipmentTypesResult) obj);
            }

            @Override
            public void onShipmentTypesLoaded(GetShipmentTypesResult result) {
                // Only the first shipment type is shown; a null result, a null list or an empty
                // list leaves the label unchanged.
                if(result != null && result.shipmentTypes != null && result.shipmentTypes.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String name = result.shipmentTypes.get(0).shipmentTypeName;
                            if(name != null){
                                methodNameView.setText(name);
                            }
                        }
                    });

                }
            }

            @Override
            public void failed(ServerErrorTypes err) {
                UIUtil.ShowNetworkError(err);
            }
        });
    }

    /**
     * 加载ShipmentTimeTypes
     *
     * @param showDialog 为false时加载之后直接显示选择框
     */
    private void loadShipmentTimeTypes(final boolean showDialog) {
        // The loading overlay is hidden in both the success and failure callbacks, so each call
        // pairs one show with one hide.
        UIUtil.GetInstance().showLoading(context, null);
        RemoteDataManager.getInstance().getShipmentTimeTypes(context, new OnGetShipmentTimeTypesCallback() {
            @Override
            public void success(Object obj) {
                onShipmentTimeTypesLoaded((GetShipmentTimeTypesResult) obj);
            }

            @Override
            public void failed(ServerErrorTypes err) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(err);
            }

            @Override
            public void onShipmentTimeTypesLoaded(final GetShipmentTimeTypesResult result) {
                UIUtil.GetInstance().hideLoading();
                // The list field and the views are changed on the UI thread, the same thread
                // onClick and the dialog read them from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.shipmentTimeTypes != null) {
                            shipmentTimeTypes = result.shipmentTimeTypes;

                            for (int k = 0; k < shipmentTimeTypes.size(); k++) {
                                // Every entry is checked, so if several share the id the last one
                                // wins; with no match the label keeps its text and
                                // selectedTimeIndex keeps its earlier value (0 at first). Example:
                                // id 7 at positions 1 and 3 selects 3.
                                if (shipmentTimeId == shipmentTimeTypes.get(k).shipmentTimeId) {
                                    timeSelectorView.setText(shipmentTimeTypes.get(k).shipmentTimeName);
                                    selectedTimeIndex = k;
                                }
                            }
                            // A null result skips this as well, so a requested dialog does not
                            // open when nothing was loaded.
                            if (!showDialog) {
                                showTimeDialog();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Two indexes let the dialog be cancelled: dialogSelectedIndex follows taps while it is open,
     * and only the positive button copies it here. Example: items A, B, C with B confirmed (1);
     * tapping C (2) then Cancel leaves this at 1.
     */
    int selectedTimeIndex = 0;
    int dialogSelectedIndex;

    private void showTimeDialog() {
        // Needs shipmentTimeTypes non-null; onClick only calls this for a non-empty list and the
        // load callback only after a non-null result list.
        String[] items = new String[shipmentTimeTypes.size()];
        for (int i = 0; i < shipmentTimeTypes.size(); i++) {
            items[i] = shipmentTimeTypes.get(i).shipmentTimeName;
        }

        // Reset on every opening so a tap from a cancelled dialog is not carried over.
        dialogSelectedIndex = selectedTimeIndex;

        MaterialDialogUtils.createBuilder(context).setTitle(context.getResources().getText(R.string.e_delivery_method)).setSingleChoiceItems(items, selectedTimeIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int pos) {
                dialogSelectedIndex = pos;
            }
        }).setNegativeButton(context.getResources().getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).setPositiveButton(context.getResources().getText(R.string.btn_set_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                selectedTimeIndex = dialogSelectedIndex;
                // If this check fails, selectedTimeIndex still takes the new value but the id and
                // label stay unchanged.
                if (shipmentTimeTypes != null && selectedTimeIndex < shipmentTimeTypes.size()
                        && shipmentTimeTypes.get(selectedTimeIndex) != null) {
                    shipmentTimeId = shipmentTimeTypes.get(selectedTimeIndex).shipmentTimeId;
                    timeSelectorView.setText(shipmentTimeTypes.get(selectedTimeIndex).shipmentTimeName);
                }
            }
        }).show();
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delivery_back:
                MCEventManager.inst.EventLog(EventTypes.DeviceMethod_Btn_Back);
                finish();
                break;
            case R.id.delivery_time_selector:
                // A loaded, non-empty list opens the dialog at once. A null or empty list is loaded
                // first, with false so the dialog opens after loading.
                if (shipmentTimeTypes != null && shipmentTimeTypes.size() > 0) {
                    showTimeDialog();
                } else {
                    loadShipmentTimeTypes(false);
                }
                break;
            case R.id.delivery_ok:
                // Submits whatever id is current, including the intent value when the dialog was
                // never confirmed.
                submitDeliveryTime(shipmentTimeId);
                break;
        }
    }

    /**
     * 提交配送时间
     */
    private void submitDeliveryTime(Integer shipmentTimeId) {
        MCEventManager.inst.EventLog(EventTypes.DeviceMethod_Btn_ok, shipmentTimeId);
        // The id is written into the shared order before the request, so currentOrder and its
        // deliveryInfo must be non-null, and the change stays in the order even if saving fails.
        OrderConfirmActivity.currentOrder.deliveryInfo.deliveryTimeId = shipmentTimeId;
        RemoteDataManager.getInstance().saveDeliveryMethod(context, cartId,OrderConfirmActivity.currentOrder, new OnSelDeliveryMethodC() {
            @Override
            public void success(Object obj) {
                onDeliveryMethodSelected((OrderInfo) obj);
            }

            @Override
            public void failed(ServerErrorTypes err) {
                // On failure only an error is shown; the screen stays open for another try.
                UIUtil.ShowNetworkError(err);
            }

            @Override
            public void onDeliveryMethodSelected(OrderInfo result) {
                if (deliveryCallback != null) {
                    deliveryCallback.success(result);
                    finish();
                }
            }
        });
    }

    private void bindViews() {
        findViewById(R.id.delivery_back).setOnClickListener(this);
        timeSelectorView = (TextView) findViewById(R.id.delivery_time_selector);
        methodNameView = (TextView) findViewById(R.id.delivery_method);
        timeSelectorView.setOnClickListener(this);
        findViewById(R.id.delivery_ok).setOnClickListener(this);
    }

    public static void setDeliveryCallback(BaseCallback<OrderInfo> baseCallback) {
        deliveryCallback = baseCallback;
    }
}
