/*
 * Collects five bank card fields and keeps the commit button enabled only while every field is
 * non-empty. On commit it validates the phone and ID formats, then sends a bind request. Each
 * field's text watcher calls updateCommitState, which runs checkInputs to cut overlong text and
 * test for empty fields. The commit path first goes through VisitorAccountManager, and only its
 * success callback reads the fields again and posts the request, so the values present at that
 * moment are the ones sent. A successful bind moves to the cash page; leaving through the back key
 * or the back arrow asks for confirmation first.
 */
package com.raltanor.headportrait.ecommerce.cash;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardAddCardBean;
import com.raltanor.headportrait.ecommerce.cash.cashbean.CashAddCardBeanOut;
import com.raltanor.headportrait.ecommerce.cash.cashutils.ShopNetErrorCode;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.JumpIntentUtils;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.view.CustomEditView;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 添加银行卡页
 */
public class CashAddCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it where an
     * Activity is expected.
     */
    private Activity activity = null;

    private ImageView goBackButton;
    private TextView promptText, commitButton, errorMsgView;

    private CustomEditView cardHolderEdit, cardNumEdit, cardAddressEdit, cardHolderIdEdit, phoneNumEdit;

    /**
     * Starts at creation time, so a tap within the first second after the page opens is dropped by
     * the debounce in onClick. It is shared by both buttons this activity listens to.
     */
    private long lastClickTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_addcard_activity);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        activity = this;
        initBackButton();
        initViews();
    }

    private void initBackButton() {
        goBackButton = findViewById(R.id.cash_addcard_activity_goback);
        goBackButton.setOnClickListener(this);
    }

    private void initViews() {
        promptText = findViewById(R.id.cash_addcard_activity_prompt_text);
        // The prompt string resource is parsed as HTML, so markup inside it is shown as styled
        // text rather than literal tags.
        promptText.setText(Html.fromHtml(activity.getResources().getText(R.string.profile_wallet_addcard_bankname).toString()));
        cardHolderEdit = findViewById(R.id.cash_addcard_activity_cardholder_edit);
        cardNumEdit = findViewById(R.id.cash_addcard_activity_cardnum_edit);
        cardAddressEdit = findViewById(R.id.cash_addcard_activity_cardaddress_edit);
        cardHolderIdEdit = findViewById(R.id.cash_addcard_activity_cardholderid_edit);
        phoneNumEdit = findViewById(R.id.cash_addcard_activity_phonenum_edit);
        initEditListeners();
        commitButton = findViewById(R.id.cash_addcard_activity_commit);
        commitButton.setOnClickListener(this);
        // Runs once at start so the button begins disabled when the fields are empty, instead of
        // waiting for the first keystroke.
        updateCommitState();
        errorMsgView = findViewById(R.id.cash_addcard_activity_errormsg);
        // Stays hidden until a commit attempt fails one of the format checks in onClick.
        errorMsgView.setVisibility(View.GONE);
    }

    /**
     * Each of the five fields gets the same pair of listeners. The CustomEditView listener has
     * empty callbacks, and the TextWatcher's afterTextChanged re-evaluates the commit button, so
     * an edit in any field updates it.
     */
    private void initEditListeners() {
        cardHolderEdit.setListener(new CustomEditView.CustomEditViewListener() {
            @Override
            public void hasFocus(CustomEditView customEditView, boolean hasFocus) {

            }

            @Override
            public void isAccountCorrect(CustomEditView customEditView, boolean isAccountCorrect) {

            }

            @Override
            public void isComplete(CustomEditView customEditView, boolean isComplete) {

            }
        });
        cardHolderEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, including the setText calls checkInputs makes when it
                // truncates this field.
                updateCommitState();
            }
        });
        cardNumEdit.setListener(new CustomEditView.CustomEditViewListener() {
            @Override
            public void hasFocus(CustomEditView customEditView, boolean hasFocus) {

            }

            @Override
            public void isAccountCorrect(CustomEditView customEditView, boolean isAccountCorrect) {

            }

            @Override
            public void isComplete(CustomEditView customEditView, boolean isComplete) {

            }
        });
        cardNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
        cardAddressEdit.setListener(new CustomEditView.CustomEditViewListener() {
            @Override
            public void hasFocus(CustomEditView customEditView, boolean hasFocus) {

            }

            @Override
            public void isAccountCorrect(CustomEditView customEditView, boolean isAccountCorrect) {

            }

            @Override
            public void isComplete(CustomEditView customEditView, boolean isComplete) {

            }
        });
        cardAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
        cardHolderIdEdit.setListener(new CustomEditView.CustomEditViewListener() {
            @Override
            public void hasFocus(CustomEditView customEditView, boolean hasFocus) {

            }

            @Override
            public void isAccountCorrect(CustomEditView customEditView, boolean isAccountCorrect) {

            }

            @Override
            public void isComplete(CustomEditView customEditView, boolean isComplete) {

            }
        });
        cardHolderIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
        phoneNumEdit.setListener(new CustomEditView.CustomEditViewListener() {
            @Override
            public void hasFocus(CustomEditView customEditView, boolean hasFocus) {

            }

            @Override
            public void isAccountCorrect(CustomEditView customEditView, boolean isAccountCorrect) {

            }

            @Override
            public void isComplete(CustomEditView customEditView, boolean isComplete) {

            }
        });
        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
    }

    /**
     * The selected and enabled states move together. Both are true only for SUCCESS_PAST and both
     * are false for any other result, so the button cannot be tapped while a field is empty.
     */
    private void updateCommitState() {
        AddCardJudgeResultType resultType = checkInputs();
        if (resultType.equals(AddCardJudgeResultType.SUCCESS_PAST)) {
            commitButton.setSelected(true);
            commitButton.setEnabled(true);
        } else {
            commitButton.setSelected(false);
            commitButton.setEnabled(false);
        }
    }

    /**
     * Reads all five fields and cuts any that exceed its limit: holder 20, card number 21, address
     * 30, ID 18 and phone 11 characters. It writes the cut text back with the cursor at the end,
     * then returns CARD_MSG_EMPTY if any field is empty and SUCCESS_PAST otherwise. Example:
     * pasting a 13-character phone number leaves the first 11 in the field, and if the other four
     * fields are filled the result is SUCCESS_PAST.
     */
    private AddCardJudgeResultType checkInputs() {
        AddCardJudgeResultType result = AddCardJudgeResultType.SUCCESS_PAST;
        String cardHolder = cardHolderEdit.getText().toString();
        String cardNum = cardNumEdit.getText().toString();
        String cardAddress = cardAddressEdit.getText().toString();
        String cardHolderId = cardHolderIdEdit.getText().toString();
        String phoneNum = phoneNumEdit.getText().toString();

        if (cardHolder.length() > 20) {
            cardHolder = cardHolder.substring(0, 20);
            // setText fires this field's watcher again, which calls checkInputs once more. The
            // text is now within the limit, so that nested pass changes nothing and the recursion
            // ends.
            cardHolderEdit.setText(cardHolder);
            cardHolderEdit.setSelection(cardHolder.length());
        }

        if (cardNum.length() > 21) {
            cardNum = cardNum.substring(0, 21);
            cardNumEdit.setText(cardNum);
            cardNumEdit.setSelection(cardNum.length());
        }

        if (cardAddress.length() > 30) {
            cardAddress = cardAddress.substring(0, 30);
            cardAddressEdit.setText(cardAddress);
            cardAddressEdit.setSelection(cardAddress.length());
        }

        if (cardHolderId.length() > 18) {
            cardHolderId = cardHolderId.substring(0, 18);
            cardHolderIdEdit.setText(cardHolderId);
            cardHolderIdEdit.setSelection(cardHolderId.length());
        }

        if (phoneNum.length() > 11) {
            phoneNum = phoneNum.substring(0, 11);
            phoneNumEdit.setText(phoneNum);
            phoneNumEdit.setSelection(phoneNum.length());
        }

        // Emptiness is judged on the truncated values, and lengths are not checked here beyond the
        // caps. A 5-digit phone number therefore still enables the button and is rejected only in
        // onClick.
        if (cardHolder == null || cardHolder.isEmpty() || cardNum == null || cardNum.isEmpty() || cardAddress == null || cardAddress.isEmpty() || cardHolderId == null || cardHolderId.isEmpty() || phoneNum == null || phoneNum.isEmpty()) {
            result = AddCardJudgeResultType.CARD_MSG_EMPTY;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // One timestamp guards both buttons: a tap on either within 1000 ms of the last accepted
        // tap is ignored. Example: after an accepted tap at 10,000 ms, a tap at 10,600 ms returns
        // early and one at 11,000 ms passes.
        if (System.currentTimeMillis() - lastClickTime < 1000)
            return;
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.cash_addcard_activity_commit:
                // The network is checked before anything else, so no validation runs and no error
                // text appears while offline.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                // Clears the message from an earlier attempt so only the current failure, if any,
                // is visible.
                errorMsgView.setVisibility(View.GONE);
                // The phone must be exactly 11 characters. Since checkInputs caps the field at 11,
                // this rejects only shorter input. The characters themselves are not checked for
                // digits.
                if (phoneNumEdit.getText().length() != 11) {
                    errorMsgView.setText(getResources().getText(R.string.profile_wallet_addcard_wrongphonenr).toString());
                    errorMsgView.setVisibility(View.VISIBLE);
                    return;
                }
                String idnumber = cardHolderIdEdit.getText().toString();
                // The ID must be exactly 18 characters: 17 digits followed by a digit or x/X. The
                // checks run in that order and all fail with the same message.
                if (idnumber.length() != 18) {
                    errorMsgView.setText(getResources().getText(R.string.profile_wallet_addcard_wrongidnumber).toString());
                    errorMsgView.setVisibility(View.VISIBLE);
                    return;
                }
                // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
                if (!isAllDigits(idnumber.substring(0, 17))) {
                    errorMsgView.setText(getResources().getText(R.string.profile_wallet_addcard_wrongidnumber).toString());
                    errorMsgView.setVisibility(View.VISIBLE);
                    return;
                }
                String idlast = idnumber.substring(17, 18);
                if (!idlast.equals("0") && !idlast.equals("1") && !idlast.equals("2") && !idlast.equals("3") && !idlast.equals("4") && !idlast.equals("5") && !idlast.equals("6") && !idlast.equals("7") && !idlast.equals("8") && !idlast.equals("9") && !idlast.equals("x") && !idlast.equals("X")) {
                    errorMsgView.setText(getResources().getText(R.string.profile_wallet_addcard_wrongidnumber).toString());
                    errorMsgView.setVisibility(View.VISIBLE);
                    return;
                }
                // A lowercase x is rewritten as uppercase in the field, so 12345678901234567x
                // becomes 12345678901234567X, and the callback below reads the uppercase form. The
                // setText also fires the watcher, which leaves the 18-character value unchanged.
                if (idlast.equals("x")) {
                    cardHolderIdEdit.setText(idnumber.substring(0, 17) + "X");
                }
                // The bind request is built only inside the success callback. If the visitor login
                // flow does not succeed, nothing is sent and no loading indicator appears.
                VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.Cash, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        // The fields are read again here instead of reusing the validated locals,
                        // because this runs later, after the login flow.
                        String token = UserInfoManager.instance().getUserToken();
                        String cardHolder = cardHolderEdit.getText().toString();
                        String cardHolderId = cardHolderIdEdit.getText().toString();
                        String cardNum = cardNumEdit.getText().toString();
                        String cardAddress = cardAddressEdit.getText().toString();
                        String phoneNum = phoneNumEdit.getText().toString();
                        CardAddCardBean addCardBean = new CardAddCardBean();
                        addCardBean.token = token;
                        addCardBean.realName = cardHolder;
                        addCardBean.identityCard = cardHolderId;
                        addCardBean.cardNo = cardNum;
                        // The bank code is a fixed literal and cardType is always 0; only the
                        // address field feeds bankInfo.
                        addCardBean.bank = "cmb";
                        addCardBean.bankInfo = cardAddress;
                        addCardBean.mobile = phoneNum;
                        addCardBean.cardType = 0;
                        // Both exits from the request, onFail and handleBindResult, hide this
                        // indicator.
                        UIUtil.GetInstance().showLoading(activity, null);
                        // The bean is sent as a JSON object under the "extend" key to the
                        // ShopCardBind endpoint.
                        MCRequestClient.newBuilder()
                                .url(NIConstants.ShopCardBind)
                                .setJsonObj("extend", addCardBean)
                                .listener(new BaseReqListener<CashAddCardBeanOut>() {
                                    @Override
                                    public void onSuccess(CashAddCardBeanOut o) {
                                        handleBindResult((CashAddCardBeanOut) o);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes serverErrorTypes) {
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(serverErrorTypes);
                                    }

                                    // handleErrorCode runs for every status code before the
                                    // branches, so its handling happens alongside whichever branch
                                    // follows. Success moves to the cash page, PARAMS_ERROR shows
                                    // a toast, and any other code shows the generic data error.
                                    public void handleBindResult(CashAddCardBeanOut bindResult) {
                                        UIUtil.GetInstance().hideLoading();
                                        int errorCode = bindResult.statusCode;
                                        ShopNetErrorCode.handleErrorCode(activity, errorCode);
                                        if (errorCode == ShopNetErrorCode.SUCCESS.getCode()) {
                                            JumpIntentUtils.jumpToCash(activity);
                                        } else if (errorCode == ShopNetErrorCode.PARAMS_ERROR.getCode()) {
                                            new SystemBlackToast(activity, activity.getResources().getText(R.string.profile_wallet_addcard_addcardfailed_notice).toString());
                                        } else {
                                            UIUtil.ShowDateError();
                                        }
                                    }
                                }).build().startRequest();
                    }
                });
                break;
            case R.id.cash_addcard_activity_goback:
                // The back arrow goes through the same confirmation dialog as the system back key.
                showLeaveDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the default back handling, so the page closes only when the user confirms in the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    /**
     * The cancel button keeps the page open with the entered text intact; confirm calls finish and
     * returns no data.
     */
    private void showLeaveDialog() {
        String msg = getResources().getText(R.string.profile_wallet_addcard_leave).toString();
        MaterialDialogUtils.showMessageDialog(activity, msg, getResources().getText(R.string.btn_cancel).toString(), getResources().getText(R.string.btn_set_ok).toString(), new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                finish();
            }

            @Override
            public void CancelClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Returns true for an empty string because the loop never runs; the only caller here passes 17
     * characters.
     */
    private boolean isAllDigits(String input) {
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isDigit(input.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Result of checkInputs; updateCommitState enables commit only for SUCCESS_PAST. Every
     * constant carries an empty message string.
     */
    private enum AddCardJudgeResultType {
        SUCCESS_PAST(""),
        CARD_MSG_EMPTY(""),
        CARD_PHONENUM_LENGTH_ERROR(""),
        CARD_HOLDERID_LENGTH_ERROR("");

        private String message;

        AddCardJudgeResultType(String message) {
            this.message = message;
        }
    }
}
