/*
 * Asks the user, after an outside payment step, whether payment is done, and checks with the
 * server. The "completed" button polls the order-pay status for the intent's "order_id", retrying
 * for up to 5 seconds from the tap. When Value reaches 1 it notifies the static completedListener
 * and closes; otherwise it shows a not-completed or network message. "Continue" only forwards
 * onContinuePay to the listener, the question link opens help depending on the language, and the
 * back icon asks for confirmation before closing.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.billing.beans.GetOrderPayStatusRespBean;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;
import java.util.Map;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView goBackImage;
	
	private TextView continuePayText;
	private TextView completedPayText;
	private TextView payQuestionText;
	
	private String orderId;
	/**
	 * Start of the 5 s retry window, reset on every tap of the completed button.
	 */
	private long payStartTime;
	
	/**
	 * Starts at creation, so buttons tapped in the first 1.5 s are ignored.
	 */
	private long lastClickTime=System.currentTimeMillis();
	
	/**
	 * Static, so it is shared by every instance and has to be set through setCompletedListener
	 * before the user taps.
	 */
	private static CompletedPayListener completedListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_pay_activity);
		initViews();
		readOrderId();
	}
	
	private void initViews(){
		goBackImage = (ImageView)findViewById(R.id.pay_activity_goback);
		continuePayText = (TextView)findViewById(R.id.continue_pay);
		completedPayText = (TextView)findViewById(R.id.completed_pay);
		payQuestionText = (TextView)findViewById(R.id.pay_question);
		payQuestionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		payQuestionText.getPaint().setAntiAlias(true);
		
		goBackImage.setOnClickListener(this);
		continuePayText.setOnClickListener(this);
		completedPayText.setOnClickListener(this);
		payQuestionText.setOnClickListener(this);
	}
	
	private void readOrderId(){
		orderId = getIntent().getStringExtra("order_id");
	}

	@Override
	public void onClick(View v) {
		if (System.currentTimeMillis() - lastClickTime < 1500 ) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		switch (v.getId()) {
		case R.id.completed_pay:
			MCEventManager.inst.EventLog(EventTypes.Confirm_Pay_Activity_Pay_Completed_Btn);
			// When offline no request is sent and the loading view is not shown.
			if (!GetPhoneInfo.isNetworkAvailable()){
				UIUtil.ShowNoNetwork();
				break;
			}
			// Example: a poll answered at 4.9 s after the tap is retried, while one answered at
			// 5.1 s ends the check with a message.
			payStartTime = System.currentTimeMillis();
			UIUtil.GetInstance().showLoading(context, null);
			queryPayStatus();
			break;
		case R.id.continue_pay:
			MCEventManager.inst.EventLog(EventTypes.Confirm_Pay_Activity_Pay_Continue_Btn);
			if (completedListener!=null){
				completedListener.onContinuePay();
			}
			break;
		case R.id.pay_question:
			MCEventManager.inst.EventLog(EventTypes.Confirm_Pay_Activity_Pay_Question_Btn);
			if (!GetPhoneInfo.isNetworkAvailable()){
				UIUtil.ShowNoNetwork();
				break;
			}
			// Language type 1 opens customer service; every other type opens the feedback screen
			// with the "system" tag.
			if (LanguageManager.getLanguageType()==1){
				UIManager.getInstance().openCustomerService(context, null);
			}else{
				SetUIManager.getinstance().entryFeedbackActivity(context, "system");
			}
			break;
		case R.id.pay_activity_goback:
			showLeaveDialog();
			break;

		default:
			break;
		}
	}
	
	private void showLeaveDialog(){
		String mesage = getString(R.string.shop_product_productpage_purchase_payment_paymentnotcompletedyet_leave);
		String negativeStr = getString(R.string.btn_cancel);
		String positiveStr = getString(R.string.btn_set_ok);
		MaterialDialogUtils.showMessageDialog(context, mesage
                , negativeStr, positiveStr,
                new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                       // Confirming only closes the screen; the listener is not told.
                       finish();
                    }

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                    }
                });
	}
	
	
	/**
	 * 查询支付状态
	 */
	private void queryPayStatus(){
		
		Map<String, String> paraMap = new HashMap<String, String>();
		if (!UserInfoManager.isLogin())paraMap.put("Token", "anonymous_token");
		paraMap.put("OrderId", orderId);
		
		MCRequestClient.newBuilder()
				.setUrl(NIConstants.GetOrderPayStatus).addParasMap(paraMap)
				.listener(new BaseReqListener<GetOrderPayStatusRespBean>() {

					@Override
					public void onSuccess(GetOrderPayStatusRespBean result) {
						handleStatus((GetOrderPayStatusRespBean)result);
					}

					@Override
					public void onFail(ServerErrorTypes errorType) {
						// Failures are retried immediately inside the 5 s window; after it,
						// loading is hidden and the network error is shown.
						if (System.currentTimeMillis() - payStartTime < 5000){
							queryPayStatus();
						}else{
							UIUtil.GetInstance().hideLoading();
							UIUtil.ShowNetworkError(errorType);
						}
					}
					
					public void handleStatus(GetOrderPayStatusRespBean bean){
						// A non-zero status code ends the check silently, with only the loading
						// view removed.
						if (bean.StatusCode!=0){
							UIUtil.GetInstance().hideLoading();
							return;
						}
						if (bean.Value==0){
							if (System.currentTimeMillis() - payStartTime < 5000){
								queryPayStatus();
							}else{
								UIUtil.GetInstance().hideLoading();
								new SystemBlackToast(context,getString(R.string.shop_product_productpage_purchase_payment_paymentnotcompletedyet));
							}
						}else if(bean.Value==1){
							UIUtil.GetInstance().hideLoading();
							// The screen closes only here, after the listener has been told;
							// without a listener it stays open with loading hidden.
							if (completedListener!=null){
								completedListener.onPaymentCompleted();
								finish();
							}
						}
					}
				})
				.build()
				.startRequest();
	}
	
	public static void setCompletedListener(CompletedPayListener onCompletedListener){
		completedListener = onCompletedListener;
	}
	
	/**
	 * Implemented by the screen that started the payment, which receives the user's outcome from
	 * this activity.
	 */
	public interface CompletedPayListener{
		
		public void onPaymentCompleted();
		
		public void onContinuePay();
	}
	
}
