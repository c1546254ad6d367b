/*
 * Runs a withdrawal screen. Each time the screen becomes visible it checks the network and then
 * chains three requests: the CNY balance, then the bound cards, then the fee rate for the chosen
 * card. The results are kept in balanceResult, cardResult and feeResult, and later steps read
 * them. The amount field is limited to two decimals and drives a fee preview and the submit
 * button, which is enabled only from 100 upward. Submitting checks the amount against the
 * available balance and shows a confirmation of amount, fee and net. It then asks for the pay
 * password and posts the withdrawal; the response picks a success dialog, a wrong-password dialog
 * or a generic error.
 */
package com.raltanor.headportrait.ecommerce.cash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardQueryResult;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardQueryResultBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardRequestFeeBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardResultFee;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardResultFeeBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CommitCashReqBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CommitCashResultBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBalanceResult;
import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBankResult;
import com.raltanor.headportrait.ecommerce.cash.cashinterface.BankInfoInterface;
import com.raltanor.headportrait.ecommerce.cash.cashutils.BalanceUtils;
import com.raltanor.headportrait.ecommerce.cash.cashutils.CurrencyTypeEnum;
import com.raltanor.headportrait.ecommerce.cash.cashutils.Globals;
import com.raltanor.headportrait.ecommerce.cash.cashutils.ShopNetErrorCode;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletutils.ShopParamConstants;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.JumpIntentUtils;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.JumpPasswordJudgeUtils;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordview.PayPasswordDialog;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.view.CustomEditView;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogClickListenerOneBtn;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;

/**
 * 提现页面
 */
public class CashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView goBackView;
    /**
     * 问号
     */
    private ImageView questionView;
    /**
     * 提现输入框
     */
    private CustomEditView cardNumEdit;
    /**
     * 已绑定银行卡布局
     */
    private RelativeLayout cardMsgLayout;
    /**
     * 添加银行卡布局
     */
    private RelativeLayout addCardLayout;
    /**
     * 重置支付密码
     */
    private TextView resetPayPasswordText;
    /**
     * 可用余额
     */
    private TextView availableBalanceText;
    /**
     * 剩余余额
     */
    private TextView leftoverBalanceText;
    /**
     * 提现手续费
     */
    private TextView feeNoticeText;
    /**
     * 提交按钮
     */
    private TextView commitButton;
    /**
     * 提现手续费提示
     */
    private TextView processFeeText;
    /**
     * 银行卡icon
     */
    private CachedImageCircleView cardIconView;
    /**
     * 银行卡名字
     */
    private TextView cardNameText;

    /**
     * 无网络布局
     */
    private RelativeLayout noNetLayout;
    /**
     * 重试
     */
    private TextView refreshRetryText;
    /**
     * 内容布局
     */
    private RelativeLayout contentLayout;

    /**
     * Holds this screen so that anonymous listeners can pass it as the context for dialogs, toasts
     * and screen jumps.
     */
    private Activity activity = null;

    /**
     * Starts at construction time, so onClick also ignores taps made within 1.5 s of the object
     * being created.
     */
    private long lastClickTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are only bound here; data loading starts in onStart, so it also reruns when the
        // user comes back from another screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_activity);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
        activity = this;
        bindTopViews();
        initViews();
    }

    private void bindTopViews() {
        goBackView = (ImageView) findViewById(R.id.cash_activity_goback);
        questionView = (ImageView) findViewById(R.id.cash_activity_question);

        goBackView.setOnClickListener(this);
        questionView.setOnClickListener(this);
    }

    private void initViews() {
        commitButton = (TextView) findViewById(R.id.cash_activit_commit_btn);
        commitButton.setOnClickListener(this);
        // The button starts disabled with the plain submit label. Only commitButton is touched, so
        // this is safe to call before the other views are bound.
        updateCommitButton(0);

        cardNumEdit = (CustomEditView) findViewById(R.id.cash_activity_cardnum_edit);
        // All three callbacks are left empty; amount handling is done by the TextWatcher
        // registered below.
        cardNumEdit.setListener(new CustomEditView.CustomEditViewListener() {
            @Override
            public void hasFocus(CustomEditView editView, boolean hasFocus) {

            }

            @Override
            public void isAccountCorrect(CustomEditView editView, boolean isCorrect) {

            }

            @Override
            public void isComplete(CustomEditView editView, boolean hasText) {

            }
        });
        cardNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point. For "12.345" the point is at index 2
                // and the length is 6, so 6-1-2=3 > 2 cuts the text to "12.34" and moves the
                // cursor to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        cardNumEdit.setText(s);
                        cardNumEdit.setSelection(s.length());
                    }

                }
                // A lone "." becomes "0.", and the cursor is placed after the point at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    cardNumEdit.setText(s);
                    cardNumEdit.setSelection(2);
                }

                // A leading zero may only be followed by a point. For example "05" is cut back to
                // "0", and the return skips anything further in this callback.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        cardNumEdit.setText(s.subSequence(0, 1));
                        cardNumEdit.setSelection(1);
                        return;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s, so it sees any rewrite made in
                // onTextChanged above.
                String value = cardNumEdit.getText().toString();
                if (value != null && !value.isEmpty()) {
                    // While an amount is present, the balance lines are swapped for the fee
                    // preview.
                    availableBalanceText.setVisibility(View.GONE);
                    leftoverBalanceText.setVisibility(View.GONE);
                    feeNoticeText.setVisibility(View.VISIBLE);
                    // Runs before the card check. showFeeText clears the field itself when no fee
                    // rate has been loaded yet.
                    showFeeText(new BigDecimal(value));
                    // The add-card layout being visible means no card is bound, so any typed
                    // amount is wiped and a toast asks the user to add a card first.
                    if (addCardLayout.getVisibility() == View.VISIBLE) {
                        cardNumEdit.setText(null);
                        updateCommitButton(0.0d);
                        new SystemBlackToast(activity, getResources().getText(R.string.profile_wallet_withdraw_pleaseaddcard_notice).toString());
                    } else {
                        try {
                            double number = Double.parseDouble(value);
                            // Until the balance has loaded, the button state is left as it is. A
                            // value that fails to parse is swallowed in the same way.
                            if (balanceResult == null) {
                                return;
                            }
                            updateCommitButton(number);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // An empty field brings back the balance lines, hides the fee preview and
                    // disables the button.
                    availableBalanceText.setVisibility(View.VISIBLE);
                    leftoverBalanceText.setVisibility(View.VISIBLE);
                    feeNoticeText.setVisibility(View.GONE);
                    updateCommitButton(0.0d);
                }
            }
        });
        cardMsgLayout = (RelativeLayout) findViewById(R.id.cash_activity_cardmsg_layout);
        cardMsgLayout.setOnClickListener(this);
        addCardLayout = (RelativeLayout) findViewById(R.id.cash_activity_addcard_layout);
        addCardLayout.setOnClickListener(this);
        // The add-card layout shows until queryCards finds a card and calls showCard.
        showCardLayout(false);
        resetPayPasswordText = (TextView) findViewById(R.id.cash_activity_reset_paypassword_text);
        resetPayPasswordText.setOnClickListener(this);
        availableBalanceText = (TextView) findViewById(R.id.cash_activity_cardnum_prompt_onetext);
        leftoverBalanceText = (TextView) findViewById(R.id.cash_activity_cardnum_prompt_twotext);
        feeNoticeText = (TextView) findViewById(R.id.cash_activity_cardnum_fee_threetext);
        cardIconView = (CachedImageCircleView) findViewById(R.id.cash_activity_cardmsg_cardicon_image);
        cardNameText = (TextView) findViewById(R.id.cash_activity_cardmsg_cardname_text);
        processFeeText = (TextView) findViewById(R.id.cash_activity_cardmsg_processfee_text);

        noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
        refreshRetryText = (TextView) findViewById(R.id.refresh_retry);
        contentLayout = (RelativeLayout) findViewById(R.id.cash_activit_content_layout);
        refreshRetryText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any tap within 1500 ms of the last accepted tap on any of these views is dropped, the
        // retry text included.
        if ((System.currentTimeMillis() - lastClickTime) < 1500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.cash_activit_commit_btn:
                MCEventManager.inst.EventLog(EventTypes.Cash_Page_Commit);
                commit();
                break;
            case R.id.cash_activity_addcard_layout:
                // The false/true flag on this event separates the add-card tap from the
                // existing-card tap logged below.
                MCEventManager.inst.EventLog(EventTypes.Cash_Page_Card, false);
                JumpIntentUtils.jumpToAddCard(activity);
                break;
            case R.id.cash_activity_cardmsg_layout:
                MCEventManager.inst.EventLog(EventTypes.Cash_Page_Card, true);
                JumpIntentUtils.jumpToCardList(activity);
                break;
            case R.id.cash_activity_goback:
                MCEventManager.inst.EventLog(EventTypes.Cash_Page_Back);
                exitPage();
                break;
            case R.id.cash_activity_question:
                MCEventManager.inst.EventLog(EventTypes.Cash_Page_Question);
                Intent showCashQuestion = new Intent(activity, CashQuestionActivity.class);
                startActivity(showCashQuestion);
                break;
            case R.id.cash_activity_reset_paypassword_text:
                // judgeGoSetPassword decides whether to continue. The callback passes the user's
                // phone as the token for a RESET set-password screen and does nothing when no
                // phone is stored.
                JumpPasswordJudgeUtils.judgeGoSetPassword(activity, new JumpPasswordJudgeUtils.JudgeGoSetPasswordListener() {
                    @Override
                    public void onGoSetPassword() {
                        String token = UserInfoManager.instance().getUserPhone();
                        if (token == null) {
                            return;
                        }
                        JumpIntentUtils.jumpToSetPassword(activity, token, ShopParamConstants.SetPasswordType.RESET.name(), true);
                    }
                });
                break;
            case R.id.refresh_retry:
                // Retry reruns the whole balance, card and fee chain.
                refreshBalance();
                break;
        }
    }

    /**
     * Validates the typed amount and the balance, then shows a confirmation dialog; the actual
     * request is sent only from requestCommitCash after confirmation.
     */
    private void commit() {
        // 提交
        String value = cardNumEdit.getText().toString();
        // An empty field disables the button and clears the field, without submitting.
        if (value == null || value.isEmpty()) {
            updateCommitButton(0.0d);
            cardNumEdit.setText(null);
        } else {
            try {
                double number = Double.parseDouble(value);
                // Amounts under 100 are not submitted. The field is rewritten with the parsed
                // double (for example "50" becomes "50.0"), and the button shows the too-low
                // label.
                if (number < 100) {
                    updateCommitButton(number);
                    cardNumEdit.setText("" + number);
                    return;
                }
            } catch (Exception e) {
                // Text that does not parse as a number is cleared and the button is disabled.
                updateCommitButton(0.0d);
                cardNumEdit.setText(null);
                return;
            }
            // A missing balance, a zero available balance or an amount above the available balance
            // all give the insufficient-balance toast and clear the field.
            if (balanceResult == null || balanceResult.availableBalance == 0 ||
                    Double.parseDouble(cardNumEdit.getText().toString()) > balanceResult.availableBalance) {
                new SystemBlackToast(activity, getResources().getText(R.string.profile_wallet_withdraw_balanceinsufficient).toString());
                cardNumEdit.setText(null);
                return;
            }
            // The network is checked only after local validation and before the dialog, so offline
            // users get the no-network notice rather than the confirmation.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.ShowNoNetwork();
                return;
            }
            // The fee is the rate times the amount. For 150 and a rate of "0.006": cash is 150.00,
            // fee is 0.900 rounded to 0.90, and last is 149.10. These fill the three slots of the
            // confirmation message.
            BigDecimal cash = roundMoney(new BigDecimal(Double.parseDouble(cardNumEdit.getText().toString())));
            BigDecimal fee = roundMoney(new BigDecimal(feeResult.fee).multiply(cash));
            BigDecimal last = cash.subtract(fee);
            String message = String.format(getResources().getText(R.string.profile_wallet_withdraw_submit_amountdetails).toString(), cash + "", fee + "", last + "");
            // Cancel only logs an event; confirm goes on to the password prompt and the request.
            MaterialDialogUtils.showMessageDialog(activity,
                    message,
                    getResources().getText(R.string.profile_wallet_withdraw_submit_cancel).toString(),
                    getResources().getText(R.string.profile_credits_recharge_hint2).toString(), new MaterialDialogClickListener() {
                        @Override
                        public void CancelClick(DialogInterface dialog, int which) {
                            MCEventManager.inst.EventLog(EventTypes.Cash_Sum_Dialog_NoCash);
                        }

                        @Override
                        public void ConfirmClick(DialogInterface dialog, int which) {
                            MCEventManager.inst.EventLog(EventTypes.Cash_Sum_Dialog_Go);
                            requestCommitCash();
                        }
                    });
        }
    }

    private void requestCommitCash() {
        // The request is built only inside onEncrypted, so nothing is sent unless the password
        // dialog returns a password.
        PayPasswordDialog.getInstance().showGetPassword(activity, new PayPasswordDialog.PayPasswordGetInterface() {
            @Override
            public void onEncrypted(String payPassword) {
                // 提交提现
                CommitCashReqBean commitCashReqBean = new CommitCashReqBean();
                commitCashReqBean.token = UserInfoManager.instance().getUserToken();
                commitCashReqBean.currencyType = CurrencyTypeEnum.CNY.getCode();
                try {
                    // The password from the dialog is URL-encoded as UTF-8 before it goes into the
                    // request bean.
                    commitCashReqBean.pwd = URLEncoder.encode(payPassword, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    // The amount is read again from the field at this point, so it reflects the
                    // field's content when the password is entered.
                    commitCashReqBean.money = Double.parseDouble(cardNumEdit.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Without a chosen card there is no cardId, and the request is not sent.
                if (cardResult == null) {
                    return;
                }
                commitCashReqBean.cardId = cardResult.id;
                // The loading indicator shown here is hidden at the start of both the success and
                // failure paths.
                UIUtil.GetInstance().showLoading(activity, null);
                // The bean is sent as a JSON object under the "extend" key.
                MCRequestClient.getInstance().createRequest(NIConstants.ShopCommitCash).setJsonObj("extend", commitCashReqBean).listener(new BaseReqListener<CommitCashResultBean>() {

                    @Override
                    public void onSuccess(CommitCashResultBean object) {
                        handleCommitResult((CommitCashResultBean) object);
                    }

                    @Override
                    public void onFail(ServerErrorTypes err) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(err);
                    }

                    public void handleCommitResult(CommitCashResultBean result) {
                        UIUtil.GetInstance().hideLoading();
                        int statusCode = result.statusCode;
                        // The shared status handler runs for every status before this method picks
                        // one of the three outcomes.
                        ShopNetErrorCode.handleErrorCode(activity, statusCode);
                        if (statusCode == ShopNetErrorCode.SUCCESS.getCode()) {
                            // On success the only button opens the wallet screen and closes this
                            // one.
                            MaterialDialogUtils.showSingleButtonDialog(activity,
                                    getResources().getText(R.string.profile_wallet_withdraw_submit_success_header).toString(),
                                    getResources().getText(R.string.profile_credits_recharge_hint2).toString(),
                                    new MaterialDialogClickListenerOneBtn() {
                                        @Override
                                        public void onButtonClick(DialogInterface dialog, int which) {
                                            SetUIManager.getinstance().entryMyWalletActivity(activity);
                                            finish();
                                        }

                                    });
                        } else if (statusCode == ShopNetErrorCode.Wallet_Pwd_is_Error.getCode()) {
                            // The cancel slot holds the retry label and reopens the password
                            // prompt; the confirm slot holds the forgot-password label and starts
                            // the reset flow.
                            MaterialDialogUtils.showMessageDialog(activity,
                                    activity.getResources().getText(R.string.profile_wallet_addcard_wrongpaymentpw).toString(),
                                    activity.getResources().getText(R.string.profile_wallet_addcard_wrongpaymentpw_retry).toString(),
                                    activity.getResources().getText(R.string.set_forgot_password).toString(),
                                    new MaterialDialogClickListener() {
                                        @Override
                                        public void CancelClick(DialogInterface dialog, int which) {
                                            MCEventManager.inst.EventLog(EventTypes.Cash_PayPassword_Error_Dialog_Cancel);
                                            requestCommitCash();
                                        }

                                        @Override
                                        public void ConfirmClick(DialogInterface dialog, int which) {
                                            // 跳转忘记密码流程
                                            MCEventManager.inst.EventLog(EventTypes.Cash_PayPassword_Error_Dialog_OK);
                                            JumpPasswordJudgeUtils.judgeGoSetPassword(activity, new JumpPasswordJudgeUtils.JudgeGoSetPasswordListener() {
                                                @Override
                                                public void onGoSetPassword() {
                                                    String token = UserInfoManager.instance().getUserPhone();
                                                    if (token == null) {
                                                        return;
                                                    }
                                                    JumpIntentUtils.jumpToSetPassword(activity, token, ShopParamConstants.SetPasswordType.RESET.name(), true);
                                                }
                                            });
                                        }
                                    });
                        } else {
                            // Any other status shows the generic data error and leaves the screen
                            // as it is.
                            UIUtil.ShowDateError();
                        }
                    }
                }).build().startRequest();
            }
        });
    }

    /**
     * Label and state depend on the amount. At zero or below the button shows submit but is
     * disabled; 99.99 shows the too-low label and is disabled; 100 shows submit and is enabled.
     * The selected state always follows enabled.
     */
    private void updateCommitButton(double number) {
        boolean enable = number >= 100;

        if (number <= 0.0d) {
            // 0元
            commitButton.setText(getResources().getText(R.string.profile_wallet_withdraw_submit).toString());
        } else if (number > 0.0d && number < 100) {
            // 100元以内
            commitButton.setText(getResources().getText(R.string.profile_wallet_withdraw_submit_amounttoolow).toString());
        } else if (number >= 100) {
            commitButton.setText(getResources().getText(R.string.profile_wallet_withdraw_submit).toString());
        }
        if (enable) {
            commitButton.setEnabled(true);
            commitButton.setSelected(true);
        } else {
            commitButton.setEnabled(false);
            commitButton.setSelected(false);
        }
    }

    /**
     * 显示银行卡布局，否则显示添加布局
     *
     * @param isCardLayout
     */
    private void showCardLayout(boolean isCardLayout) {
        // The card row loads bank details only when a card is already stored; showCard sets
        // cardResult before calling here.
        if (isCardLayout) {
            cardMsgLayout.setVisibility(View.VISIBLE);
            addCardLayout.setVisibility(View.GONE);
            if (cardResult != null) {
                // 加载银行卡信息
                loadBankInfo();
            }
        } else {
            cardMsgLayout.setVisibility(View.GONE);
            addCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the bank list and finds the entry for the current card to show its icon and name,
     * each ending with the card's last four digits.
     */
    private void loadBankInfo() {
        //获取银行卡信息
        RemoteDataManager.getInstance().queryBankInfo(new BankInfoInterface() {
            @Override
            public void onSuccess(List<QueryBankResult> queryBankResultList) {
                QueryBankResult bankResult = null;
                // Matches on the bank short name against the card's bank code. With several
                // matches, the last one wins.
                for (QueryBankResult result : queryBankResultList) {
                    if (result.shortname.equals(cardResult.bank)) {
                        bankResult = result;
                    }
                }
                if (bankResult == null) {
                    // With no match, the fallback icon is shown with fixed text. A card number
                    // ending in "1234" shows as "(1234)".
                    cardIconView.setImageResource(R.drawable.tixian_wrong);
                    cardNameText.setText("显示错误" + " (" + cardResult.cardNo.substring(cardResult.cardNo.length() - 4) + ")");
                } else {
                    // The fallback drawable is passed to setUrl, and the listener sets it again if
                    // loading the icon fails.
                    cardIconView.setUrl(bankResult.icon, R.drawable.tixian_wrong, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isSucceed) {
                            if (!isSucceed) {
                                cardIconView.setImageResource(R.drawable.tixian_wrong);
                            }
                        }
                    });
                    cardNameText.setText(bankResult.bankName + " (" + cardResult.cardNo.substring(cardResult.cardNo.length() - 4) + ")");
                }
            }

            @Override
            public void onFail(ServerErrorTypes err) {
                // A failure here only shows the error; the card row stays visible.
                UIUtil.ShowNetworkError(err);
            }
        });
    }

    /**
     * 刷新余额，并且刷新手续费和银行卡信息
     */
    private void refreshBalance() {
        // showContent runs first, so when offline the no-network layout is shown and nothing is
        // requested.
        boolean connected = GetPhoneInfo.isNetworkAvailable();
        showContent(connected);
        if (!connected) {
            return;
        }
        // One loading indicator covers the whole chain. It is hidden by whichever step ends it: no
        // cards, a fee success, or any failure.
        UIUtil.GetInstance().showLoading(activity, null);
        BalanceUtils.getCnyBalance(activity, new BalanceUtils.GetBalanceInterface() {
            @Override
            public void onSuccess(QueryBalanceResult result) {
                // The balance is stored before the card query starts, so the amount watcher can
                // use it once the chain finishes.
                showBalance(result);
                queryCards();
            }

            @Override
            public void onFail(ServerErrorTypes err) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(err);
                showContent(false);
            }
        });
    }

    /**
     * 查询银行卡信息
     */
    private void queryCards() {
        // Asks for the user's bound cards with the login token, picks one, shows it and then asks
        // for its fee.
        String token = UserInfoManager.instance().getUserToken();
        MCRequestClient.getInstance().createRequest(NIConstants.ShopCardQuery).addKeyValue("token", token).listener(new BaseReqListener<CardQueryResultBean>() {
            @Override
            public void onSuccess(CardQueryResultBean object) {
                handleCardQuery((CardQueryResultBean) object);
            }

            @Override
            public void onFail(ServerErrorTypes err) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(err);
                showContent(false);
            }

            public void handleCardQuery(CardQueryResultBean queryCard) {
                int statusCode = queryCard.statusCode;
                ShopNetErrorCode.handleErrorCode(activity, statusCode);
                if (queryCard.statusCode == ShopNetErrorCode.SUCCESS.getCode()) {
                    List<CardQueryResult> resultList = queryCard.data;
                    // An empty or missing card list ends the chain here and shows the add-card
                    // layout.
                    if (resultList == null || resultList.size() == 0) {
                        UIUtil.GetInstance().hideLoading();
                        showNoCard();
                        return;
                    }
                    CardQueryResult card = null;
                    // Prefers a card whose mainCard is 1, taking the last one if several qualify;
                    // otherwise it uses the first card in the list.
                    for (CardQueryResult result : resultList) {
                        if (result.mainCard == 1) {
                            card = result;
                        }
                    }
                    if (card == null) {
                        card = resultList.get(0);
                    }
                    // The card row is shown before the fee request, so it appears while the fee is
                    // still loading.
                    showCard(card);
                    queryCardFee(card);
                } else {
                    // A non-success status shows the data error and switches to the no-network
                    // layout.
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.ShowDateError();
                    showContent(false);
                }
            }
        }).build().startRequest();
    }

    /**
     * 查询银行卡手续费
     */
    private void queryCardFee(CardQueryResult cardQueryResult) {
        // The fee is requested by the chosen card's bank code together with the login token.
        CardRequestFeeBean cardRequestFeeBean = new CardRequestFeeBean();
        cardRequestFeeBean.bank = cardQueryResult.bank;
        cardRequestFeeBean.token = UserInfoManager.instance().getUserToken();

        MCRequestClient.getInstance().createRequest(NIConstants.ShopCardFee).setJsonObj("extend", cardRequestFeeBean).listener(new BaseReqListener<CardResultFeeBean>() {
            @Override
            public void onSuccess(CardResultFeeBean object) {
                handleCardFee((CardResultFeeBean) object);
            }

            @Override
            public void onFail(ServerErrorTypes err) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(err);
                showContent(false);
            }

            public void handleCardFee(CardResultFeeBean fee) {
                int statusCode = fee.statusCode;
                ShopNetErrorCode.handleErrorCode(activity, statusCode);
                if (fee.statusCode == ShopNetErrorCode.SUCCESS.getCode()) {
                    // This is the normal end of the loading chain when a card exists.
                    UIUtil.GetInstance().hideLoading();
                    showFee(fee.data);
                } else {
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.ShowDateError();
                    showContent(false);
                }
            }
        }).build().startRequest();
    }

    /**
     * Set by showBalance and null until the balance request succeeds; both the amount watcher and
     * commit read it.
     */
    private QueryBalanceResult balanceResult;
    /**
     * Set by showCard; read when loading bank details and when building the withdrawal request.
     */
    private CardQueryResult cardResult;
    /**
     * Set by showFee. Its fee is a rate string that is multiplied by the amount in showFeeText and
     * commit.
     */
    private CardResultFee feeResult;

    /**
     * 显示余额
     *
     * @param balance
     */
    private void showBalance(QueryBalanceResult balance) {
        // The result is stored even when it is null, which makes later balance checks in commit
        // fail.
        this.balanceResult = balance;
        if (balanceResult == null) {
            return;
        }
        // The leftover line shows freezeBalance, not the available balance minus any amount.
        availableBalanceText.setText(
                String.format(getResources().getText(R.string.profile_wallet_withdraw_available).toString(),
                        Globals.moneyFormat.format(balanceResult.availableBalance)));
        leftoverBalanceText.setText(
                String.format(getResources().getText(R.string.profile_wallet_withdraw_leftoverbalance).toString(),
                        Globals.moneyFormat.format(balanceResult.freezeBalance)));
    }

    /**
     * 显示无银行卡
     */
    private void showNoCard() {
        showCardLayout(false);
    }

    /**
     * 显示银行卡信息
     *
     * @param card
     */
    private void showCard(CardQueryResult card) {
        this.cardResult = card;
        showCardLayout(true);
    }

    /**
     * 显示手续费
     *
     * @param fee
     */
    private void showFee(CardResultFee fee) {
        this.feeResult = fee;
        String notice;
        // With no expiry date, the rate is shown as a percentage, so a rate of "0.01" shows as
        // "1%". Otherwise the expiry date is shown instead. Both branches reset the fee preview
        // to zero.
        if (feeResult.expiryDate == null) {
            BigDecimal number = new BigDecimal(feeResult.fee);
            // For the rate "0.0060", times 100 gives 0.6000, and stripping trailing zeros gives
            // "0.6%".
            notice = String.format(getResources().getText(R.string.profile_wallet_withdraw_feenotice2).toString(), number.multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString() + "%");
            processFeeText.setText(notice);
            notice = String.format(getResources().getText(R.string.profile_wallet_withdraw_feenotice3).toString(), "" + Globals.moneyFormat.format(0.0));
            feeNoticeText.setText(notice);
        } else {
            notice = String.format(getResources().getText(R.string.profile_wallet_withdraw_feenotice1).toString(), feeResult.expiryDate);
            processFeeText.setText(notice);
            notice = String.format(getResources().getText(R.string.profile_wallet_withdraw_feenotice3).toString(), "" + Globals.moneyFormat.format(0.0));
            feeNoticeText.setText(notice);
        }
    }


    /**
     * 显示计算后的手续费
     *
     * @param needCash
     */
    private void showFeeText(BigDecimal needCash) {
        // With no fee rate loaded, the typed amount is cleared instead of previewed.
        if (feeResult == null || feeResult.fee == null) {
            cardNumEdit.setText(null);
            return;
        }
        BigDecimal feeRate = new BigDecimal(feeResult.fee);
        // For a rate of 0.006 and an amount of 123.45, the fee is 0.7407, shown as 0.74.
        BigDecimal fee = feeRate.multiply(needCash);
        feeNoticeText.setText(String.format(
                getResources().getText(R.string.profile_wallet_withdraw_feenotice3).toString(),
                "" + roundMoney(fee)));
    }


    /**
     * INVISIBLE rather than GONE keeps the hidden layout's space in the parent.
     */
    private void showContent(boolean isNet) {
        if (isNet) {
            noNetLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same exit path as the on-screen back button.
        exitPage();
    }

    private void exitPage() {
        finish();
    }

    private BigDecimal roundMoney(BigDecimal money) {
        // Rounds to two places, half up: 0.745 becomes 0.75 and 0.744 becomes 0.74.
        return money.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The chain reruns every time the screen becomes visible, including on return from the
        // card, password or question screens.
        refreshBalance();
    }
}
