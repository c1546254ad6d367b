/*
 * Lists the user's bound bank cards and lets them set a main card, unbind a card or open the
 * add-card page. queryCards fetches the cards, then asks RemoteDataManager for bank metadata and
 * copies each matching bank's name and icon onto the cards before handing the list to the adapter.
 * Row taps arrive through the adapter's listener and share one 1000 ms debounce timestamp with
 * onClick. Setting a main card moves to the cash page. An unbind runs only after pay password
 * verification and re-queries the list whatever the outcome.
 */
package com.raltanor.headportrait.ecommerce.cash;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.cash.cashadapter.CashCardManagerAdapter;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardQueryResult;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardQueryResultBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBankResult;
import com.raltanor.headportrait.ecommerce.cash.cashbean.SetMainCardReqBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.SetMainCardResultBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.UnbindCardReqBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.UnbindCardResultBean;
import com.raltanor.headportrait.ecommerce.cash.cashinterface.BankInfoInterface;
import com.raltanor.headportrait.ecommerce.cash.cashutils.ShopNetErrorCode;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.JumpIntentUtils;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordview.PayPasswordDialog;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡管理
 */
public class CashCardManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so the anonymous listeners can pass this activity where an Activity is expected.
     */
    private Activity activity;
    private ImageView goBackButton;
    private CashCardManagerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Also read by the adapter's onCardClick, so taps on list rows and taps handled by onClick
     * debounce each other.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Starts as an empty list and is replaced by the server's list in handleQueryResult. The
     * bank-info callback iterates whichever list is current when it runs.
     */
    private List<CardQueryResult> cardList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_card_manager_activity);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        activity = this;
        initGoBack();
        // The recycler and adapter must exist before loadCards, because the query callback writes
        // into the adapter.
        initRecycler();
        loadCards();
    }

    private void initGoBack() {
        goBackButton = findViewById(R.id.cash_card_manager_goback);
        goBackButton.setOnClickListener(this);
    }

    private void initRecycler() {
        cardList = new ArrayList<CardQueryResult>();
        recyclerView = findViewById(R.id.cash_card_manager_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new CashCardManagerAdapter(activity, new CashCardManagerAdapter.CashCardManagerListener() {
            @Override
            public void onCardClick(View v, int position, final CardQueryResult data) {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    return;
                lastClickTime = System.currentTimeMillis();
                switch (v.getId()) {
                    case R.id.cash_card_manager_item_layout:
                        // Tapping the current main card (mainCard == 1) goes straight to the cash
                        // page without sending a request.
                        if (data.mainCard == 1) {
                            JumpIntentUtils.jumpToCash(activity);
                            return;
                        }
                        // Any other card is sent to ShopSetMainCard as a JSON object under
                        // "extend", identified by the card's id.
                        SetMainCardReqBean reqBean = new SetMainCardReqBean();
                        reqBean.token = UserInfoManager.instance().getUserToken();
                        reqBean.cardId = data.id;
                        UIUtil.GetInstance().showLoading(activity, null);
                        MCRequestClient.newBuilder()
                                .url(NIConstants.ShopSetMainCard)
                                .setJsonObj("extend", reqBean)
                                .listener(new BaseReqListener<SetMainCardResultBean>() {
                                    @Override
                                    public void onSuccess(SetMainCardResultBean o) {
                                        handleSetMainResult((SetMainCardResultBean) o);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes serverErrorTypes) {
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(serverErrorTypes);
                                    }

                                    public void handleSetMainResult(SetMainCardResultBean resultBean) {
                                        UIUtil.GetInstance().hideLoading();
                                        int errorCode = resultBean.statusCode;
                                        // handleErrorCode runs on every status code first. Success
                                        // then moves to the cash page, and any other code shows
                                        // the generic data error without refreshing the list.
                                        ShopNetErrorCode.handleErrorCode(activity, errorCode);
                                        if (errorCode == ShopNetErrorCode.SUCCESS.getCode()) {
                                            JumpIntentUtils.jumpToCash(activity);
                                        } else {
                                            UIUtil.ShowDateError();
                                        }
                                    }
                                }).build().startRequest();
                        break;
                    case R.id.cash_card_manager_addcard_layout:
                        MCEventManager.inst.EventLog(EventTypes.Cash_Card_Manager_AddCard);
                        JumpIntentUtils.jumpToAddCard(activity);
                        break;
                    case R.id.cash_card_manager_item_unbundling_text:
                        MCEventManager.inst.EventLog(EventTypes.Cash_Card_Manager_UnBindCard);
                        // The unbind request is sent only after the pay password dialog reports
                        // onVerified; a failed verification does nothing here.
                        PayPasswordDialog.getInstance().showPayPassword(activity, new PayPasswordDialog.PayPasswordInterface() {
                            @Override
                            public void onVerified() {
                                UnbindCardReqBean unbindCardReqBean = new UnbindCardReqBean();
                                unbindCardReqBean.token = UserInfoManager.instance().getUserToken();
                                // data is final, so this callback, which runs after the dialog
                                // closes, still refers to the tapped row.
                                unbindCardReqBean.cardId = data.id;
                                UIUtil.GetInstance().showLoading(activity, null);
                                MCRequestClient.newBuilder()
                                        .url(NIConstants.ShopCardUnBind)
                                        .setJsonObj("extend", unbindCardReqBean)
                                        .listener(new BaseReqListener<UnbindCardResultBean>() {
                                            @Override
                                            public void onSuccess(UnbindCardResultBean o) {
                                                handleUnbindResult((UnbindCardResultBean) o);
                                            }

                                            @Override
                                            public void onFail(ServerErrorTypes serverErrorTypes) {
                                                UIUtil.GetInstance().hideLoading();
                                                UIUtil.ShowNetworkError(serverErrorTypes);
                                                // The list is re-queried after a network failure
                                                // too, so the screen shows the server's state rather
                                                // than an assumed result.
                                                queryCards();
                                            }

                                            public void handleUnbindResult(UnbindCardResultBean resultBean) {
                                                UIUtil.GetInstance().hideLoading();
                                                int errorCode = resultBean.statusCode;
                                                // Passes the context field inherited from the base
                                                // activity rather than the activity field.
                                                ShopNetErrorCode.handleErrorCode(CashCardManagerActivity.this.context, errorCode);
                                                if (errorCode == ShopNetErrorCode.SUCCESS.getCode()) {
                                                    // Both branches re-query the list, so a success
                                                    // shows the card gone and a failure shows it still
                                                    // bound.
                                                    queryCards();
                                                } else {
                                                    UIUtil.ShowDateError();
                                                    queryCards();
                                                }
                                            }
                                        }).build().startRequest();
                            }

                            @Override
                            public void onVerifyFailed(int errorCode) {

                            }
                        });

                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // This same back arrow was given the activity as its listener in initGoBack. Setting a new
        // listener replaces that one, so a tap now logs the back event and goes to the cash page
        // with no debounce.
        ImageView ib_backward = findViewById(R.id.cash_card_manager_goback);
        ib_backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Cash_Card_Mananger_Back);
                JumpIntentUtils.jumpToCash(activity);
            }
        });
    }

    private void loadCards() {
        queryCards();
    }

    /**
     * Shows loading and sends the token as a plain key-value parameter, not under "extend". On a
     * success code it fills in bank details before updating the adapter.
     */
    private void queryCards() {
        String token = UserInfoManager.instance().getUserToken();
        UIUtil.GetInstance().showLoading(activity, null);
        MCRequestClient.newBuilder()
                .url(NIConstants.ShopCardQuery)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<CardQueryResultBean>() {
                    @Override
                    public void onSuccess(CardQueryResultBean o) {
                        handleQueryResult((CardQueryResultBean) o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(serverErrorTypes);
                    }

                    public void handleQueryResult(CardQueryResultBean resultBean) {
                        // The indicator is hidden here, before the bank-info lookup, so that
                        // second request runs without it.
                        UIUtil.GetInstance().hideLoading();
                        int errorCode = resultBean.statusCode;
                        ShopNetErrorCode.handleErrorCode(activity, errorCode);
                        if (errorCode == ShopNetErrorCode.SUCCESS.getCode()) {
                            cardList = resultBean.data;
                            RemoteDataManager.getInstance().queryBankInfo(new BankInfoInterface() {
                                @Override
                                public void onSuccess(List<QueryBankResult> results) {
                                    // Matches each card's bank code against every bank's
                                    // shortname, and a card with no match keeps its existing
                                    // bankName and bankIcon. Example: a card whose bank is "abc"
                                    // takes the name and icon of the entry whose shortname is
                                    // "abc".
                                    for (CardQueryResult cardQueryResult : cardList) {
                                        for (QueryBankResult queryBankResult : results) {
                                            if (queryBankResult.shortname.equals(cardQueryResult.bank)) {
                                                cardQueryResult.bankName = queryBankResult.bankName;
                                                cardQueryResult.bankIcon = queryBankResult.icon;
                                            }
                                        }
                                    }
                                    // The adapter receives the list only after bank info arrives.
                                    // If that lookup fails, the error is shown and the list
                                    // already on screen stays.
                                    adapter.setCards(cardList);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(ServerErrorTypes serverErrorTypes) {
                                    UIUtil.ShowNetworkError(serverErrorTypes);
                                }
                            });
                        } else {
                            // A non-success code leaves both cardList and the adapter unchanged.
                            UIUtil.ShowDateError();
                        }
                    }
                }).build().startRequest();
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < 1000)
            return;
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.cash_card_manager_goback:
                finishPage();
                break;
            default:
                break;
        }
    }

    /**
     * The system back key closes the page directly without the dialog or the event log.
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        finish();
    }
}
