/*
 * Edits the invoice part of OrderConfirmActivity.currentOrder: either no invoice, or a paper
 * invoice with a title and a content item chosen from a server-supplied list. onCreate reads the
 * saved content, title and cart id from the intent, binds the views and requests the invoice
 * options; when they arrive, applyInvoiceTypes restores the screen from currentOrder and the
 * intent values. The no-invoice row and list taps toggle noInvoiceSelected, which decides which
 * rows are visible and what is saved. Saving checks the title, copies type, title and content into
 * currentOrder.invoiceInfo and posts the order for the cart. On success it passes the server's
 * OrderInfo to the static callback and closes.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.adapter.InvoiceListAdapter;
import com.raltanor.headportrait.ecommerce.customview.InvoiceInfoDialog;
import com.raltanor.headportrait.ecommerce.enties.local.InvoiceInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.InvoiceTypeInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetInvoiceCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelConsigneeC;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.search.EditTextWithDel;
import com.raltanor.headportrait.utils.TextWatcherListener;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

/**
 * 发票信息
 */
public class InvoiceInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static, set in onCreate, and used as the Context for requests and the help dialog. It refers
     * to the most recently created instance until that instance is destroyed.
     */
    public static InvoiceInfoActivity instance;
    /**
     * Set by setInvoiceCallback; on a successful save it receives the server's OrderInfo, and the
     * screen finishes whether or not one is set.
     */
    private static BaseCallback<OrderInfo> invoiceCallback;

    /**
     * True means no invoice: the type and title rows are hidden and saving records NO_INVOICE with
     * an empty title. Set from currentOrder when the options load, true via the no-invoice row,
     * false via a list tap.
     */
    private boolean noInvoiceSelected;
    /**
     * Starts from the intent and is replaced by the tapped list item; it is copied into the order
     * even when no invoice is chosen.
     */
    private String invoiceContent;//发票内容
    private String invoiceTitle;//发票抬头
    private RelativeLayout typeLayout;
    private RelativeLayout titleLayout;
    private TextView paperTypeView;
    private ImageView paperCheckView;
    private ImageView noCheckView;
    private EditTextWithDel titleInput;
    private InvoiceListAdapter invoiceListAdapter;
    /**
     * Assigned only when the options response has Contents; list taps read from it.
     */
    private List<String> contentItems;
    private ListView contentList;
    /**
     * Holds the values being saved; only its three fields are copied into currentOrder.
     */
    private InvoiceInfo invoiceInfo = new InvoiceInfo();
    private TextView backView;
    private String cartId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.e_invoice_information_activity);
        invoiceContent = getIntent().getStringExtra("INVOICE_TYPE");//记录的发票内容
        invoiceTitle = getIntent().getStringExtra("INVOICE_TITLE");
        invoiceTitle = getIntent().getStringExtra("INVOICE_TITLE");
        cartId = getIntent().getStringExtra("CART_ID");

        initViews();
        // Requested after initViews because the response fills the adapter and views created
        // there.
        loadInvoiceTypes();
    }

    private void loadInvoiceTypes() {
        UIUtil.GetInstance().showLoading(context, null);
        RemoteDataManager.getInstance().getInvoiceContent(instance, new OnGetInvoiceCallback() {
            @Override
            public void success(Object obj) {
                onInvoiceLoaded((InvoiceTypeInfo) obj);
            }

            @Override
            public void onInvoiceLoaded(final InvoiceTypeInfo result) {
                UIUtil.GetInstance().hideLoading();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a response whose StatusCode equals
                        // ServiceRespondCode.defaultErrorCode is applied; any other code or a null
                        // result leaves the initial screen with no message.
                        if (result != null && result.StatusCode == ServiceRespondCode.defaultErrorCode) {
                            applyInvoiceTypes(result);
                        }
                    }
                });

            }

            @Override
            public void failed(ServerErrorTypes err) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(err);
            }
        });
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoice_back:
                MCEventManager.inst.EventLog(EventTypes.Invoice_Btn_Back);
                finish();
                break;
            case R.id.invoice_no_layout:
                // The list selection is also cleared with -1 so no content item looks chosen.
                noInvoiceSelected = true;
                updateTypeVisibility(noInvoiceSelected);
                invoiceListAdapter.setSelectedPosition(-1);
                invoiceListAdapter.notifyDataSetChanged();
                break;
            case R.id.save_invoice_info:
                // Both branches set title and type first, so the special-character check below
                // sees the value that would be saved.
                if (noInvoiceSelected) {
                    invoiceInfo.iInvoiceTitle = "";
                    invoiceInfo.iInvoiceType = InvoiceInfo.InvoiceType.NO_INVOICE;
                } else {
                    String title = "";
                    // The title is trimmed; an empty field saves an empty title for a paper
                    // invoice.
                    if (titleInput.getText() != null) {
                        title = titleInput.getText().toString().trim();
                    }
                    invoiceInfo.iInvoiceTitle = title;
                    invoiceInfo.iInvoiceType = InvoiceInfo.InvoiceType.PAPER_INVOICE;
                }
                // The check runs before currentOrder is touched, so a rejected title leaves the
                // order unchanged and the screen open with a message.
                if(Util.containsSpecialChar(invoiceInfo.iInvoiceTitle)){
                    UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.e_invoice_title_specific), null);
                    return;
                }
                invoiceInfo.iInvoiceContent = invoiceContent;
                // currentOrder and its invoiceInfo must be non-null here; the values stay in the
                // order even if the request below fails.
                OrderConfirmActivity.currentOrder.invoiceInfo.iInvoiceTitle = invoiceInfo.iInvoiceTitle;
                OrderConfirmActivity.currentOrder.invoiceInfo.iInvoiceType = invoiceInfo.iInvoiceType;
                OrderConfirmActivity.currentOrder.invoiceInfo.iInvoiceContent = invoiceInfo.iInvoiceContent;//设置当前的发票内容
                submitInvoice();
                break;
            case R.id.invoice_need_to_know:
                MCEventManager.inst.EventLog(EventTypes.Invoice_Btn_InvoiceInformation);
                showHelpDialog();
                break;
            // The paper-type row and the two check images are also registered with this listener
            // but match no case, so taps on them do nothing.
            default:
                break;
        }
    }

    /**
     * 提交发票信息
     */
    private void submitInvoice() {
        MCEventManager.inst.EventLog(EventTypes.Invoice_Btn_ok);

        // Sends the whole shared order for this cart; the callback receives the server's reply,
        // not the local order.
        RemoteDataManager.getInstance().saveInvoice(instance,cartId, OrderConfirmActivity.currentOrder, new OnSelConsigneeC() {
            @Override
            public void success(Object obj) {
                onConsigneeChosen((OrderInfo) obj);
            }

            @Override
            public void failed(ServerErrorTypes err) {
                // On failure only an error is shown and the screen stays open for another try.
                UIUtil.ShowNetworkError(err);
            }

            @Override
            public void onConsigneeChosen(OrderInfo result) {
                if (invoiceCallback != null) {
                    invoiceCallback.success(result);
                }
                finish();
            }
        });
    }

    /**
     * 更新选择UI
     */
    private void updateTypeVisibility(boolean noInvoice) {
        // Only the type and title rows and the check image change here; the content list is not
        // touched.
        if (noInvoice) {
            typeLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            noCheckView.setImageResource(R.drawable.setup_language_selected);
        } else {
            noCheckView.setImageResource(R.drawable.setup_language_unselected);
            typeLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setContentListHeight(int count) {
        ViewGroup.LayoutParams layoutParams = contentList.getLayoutParams();
        // Each row is given 40dp, so the list's height covers all its items. Example: 3 items give
        // three times the pixel value of 40dp.
        layoutParams.height = com.raltanor.utils.Util.dip2px(this, 40.0F) * count;
        contentList.setLayoutParams(layoutParams);
    }

    private void applyInvoiceTypes(InvoiceTypeInfo result) {
        // Without an order or its invoiceInfo nothing is restored, including the content list, so
        // it has no rows to tap.
        if (OrderConfirmActivity.currentOrder != null && OrderConfirmActivity.currentOrder.invoiceInfo != null) {
            // Only PAPER_INVOICE counts as wanting an invoice; NO_INVOICE or any other type
            // restores the no-invoice state.
            switch (OrderConfirmActivity.currentOrder.invoiceInfo.iInvoiceType) {
                case PAPER_INVOICE:
                    noInvoiceSelected = false;
                    break;
                default:
                    noInvoiceSelected = true;
                    break;
            }
            if (result.Contents != null) {
                contentItems = result.Contents;
                invoiceListAdapter.setData(contentItems);
                setContentListHeight(contentItems.size());

                if (invoiceContent != null && !invoiceContent.isEmpty()) {
                    for (int i = 0; i < contentItems.size(); i++) {
                        // Matching uses contains, not equals, and checks every item, so the last
                        // item containing the saved text is selected. Example: saved "Books" with
                        // items "Books" and "Books and media" selects the second.
                        if (contentItems.get(i).contains(invoiceContent)) {
                            invoiceListAdapter.setSelectedPosition(i);
                        }
                    }
                }
                invoiceListAdapter.notifyDataSetChanged();
            }

            if (result.InvoiceTypes != null && result.InvoiceTypes.size() > 0) {
                // Only the first invoice type is shown.
                paperTypeView.setText(result.InvoiceTypes.get(0));
            }
            updateTypeVisibility(noInvoiceSelected);

            // The intent's title is prefilled with the cursor placed at its end.
            if (invoiceTitle != null && !invoiceTitle.isEmpty()) {
                titleInput.setText(invoiceTitle);
                titleInput.setSelection(invoiceTitle.length());
            }
        }
    }

    /**
     * init views
     */
    private void initViews() {
        backView = (TextView) findViewById(R.id.invoice_back);
        backView.setOnClickListener(this);
        findViewById(R.id.invoice_need_to_know).setOnClickListener(this);
        findViewById(R.id.save_invoice_info).setOnClickListener(this);
        findViewById(R.id.invoice_type_paper_layout).setOnClickListener(this);
        findViewById(R.id.invoice_no_layout).setOnClickListener(this);
        typeLayout = (RelativeLayout) findViewById(R.id.invoice_type_rl);
        titleLayout = (RelativeLayout) findViewById(R.id.invoice_title_rl);
        paperTypeView = (TextView) findViewById(R.id.invoice_type_paper);
        paperCheckView = (ImageView) findViewById(R.id.invoice_type_paper_check);
        noCheckView = (ImageView) findViewById(R.id.invoice_no_check);


        contentList = (ListView) findViewById(R.id.invoice_content_list);

        invoiceListAdapter = new InvoiceListAdapter(instance);
        contentList.setAdapter(invoiceListAdapter);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                noInvoiceSelected = false;
                updateTypeVisibility(noInvoiceSelected);

                // Relies on contentItems, which applyInvoiceTypes assigns together with the
                // adapter's data.
                invoiceContent = contentItems.get(i);
                invoiceListAdapter.setSelectedPosition(i);
                invoiceListAdapter.notifyDataSetChanged();
            }
        });

        paperCheckView.setOnClickListener(this);
        noCheckView.setOnClickListener(this);

        titleInput = (EditTextWithDel) findViewById(R.id.invoice_title);

        // Passes 100 and the invoiceTitleMax message to TextWatcherListener; the update callback
        // is empty, so only the watcher's own handling applies.
        titleInput.addTextChangedListener(new TextWatcherListener(titleInput, 100, getResources().getString(R.string.invoiceTitleMax), new TextWatcherListener.TextCallBackListener() {
            @Override
            public void onTextUpdated(Editable str) {
            }
        }));

    }

    /**
     * 显示发票帮助
     */
    public static void showHelpDialog() {
        // Uses the static instance as the Context, so it needs a created activity that has not yet
        // been destroyed; the three text arguments are empty and the last argument is null.
        InvoiceInfoDialog.getInstance().show(instance, "", "", "", new InvoiceInfoDialog.IBtnClickListener() {
            @Override
            public void onLeftClick() {

            }
        },null);
    }

    /**
     * 发票信息提交成功后的回调
     */
    public static void setInvoiceCallback(BaseCallback<OrderInfo> callback) {
        invoiceCallback = callback;
    }

    @Override
    protected void onDestroy() {
        // Clearing only when the field still points to this activity keeps a newer instance's
        // reference intact.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    @Override
    public void finish() {
        // Hides the soft keyboard before closing, using the back view's window token; the null
        // check covers finish being called before initViews.
        if (backView != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(backView.getWindowToken(), 0);
            }
        }
        super.finish();
    }
}
