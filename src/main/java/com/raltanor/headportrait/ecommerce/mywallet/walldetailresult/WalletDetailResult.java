/*
 * Describes one wallet entry: its wallet id, a transaction type code, the order details and a
 * status code. The two nested enums map those integer codes to string resources. Their lookup
 * methods turn a code into localized text through a Context and return null for a code that
 * matches no constant.
 */
package com.raltanor.headportrait.ecommerce.mywallet.walldetailresult;

import android.content.Context;

import com.raltanor.headportrait.R;

public class WalletDetailResult {
	public int walletId;
	public int transactionType;
	public OrderInfo orderInfo;
	public int status;
	
	public enum TransactionTypeEnum{
		CHARGE(1,R.string.wallet_charge),
		PAY(2,R.string.wallet_pay),
		TRANSFER(3,R.string.wallet_transfer),
		WITHDRAW(4,R.string.wallet_withdraw),
		GIVE(5,R.string.wallet_give),
		COMMISSION(6,R.string.wallet_commission),
		INVIATION(7,R.string.wallet_inviation);
		
		private int code;
		private int textResId;
		
		TransactionTypeEnum(int code,int textResId){
			this.code = code;
			this.textResId = textResId;
		}
		
		public int getCode() {
			return code;
		}
		public int getTextResId() {
			return textResId;
		}
		
		/**
		 * Scans every constant for a matching code. The codes 1 to 7 are distinct, so at most one
		 * matches; for example, code 2 yields the PAY text. Any other code returns null, so
		 * callers must handle that case.
		 */
		public static String getTypeText(Context context,int code){
			TransactionTypeEnum result = null;
			for(TransactionTypeEnum type : TransactionTypeEnum.values()){
				if(code == type.getCode()){
					result = type;
				}
			}
			if(result==null){
				return null;
			}else{
				return context.getResources().getText(result.getTextResId()).toString();
			}
		}
	}
	
	public enum StatusEnum{
		NONE(-1,R.string.wallet_none),
		SUCCESS(0,R.string.wallet_success),
		FAILURE(1,R.string.wallet_faiure),
		PROCESSING(2,R.string.wallet_processing),
		FREEZE(3,R.string.wallet_freeze);
		
		private int code;
		private int textResId;
		
		StatusEnum(int code,int textResId){
			this.code = code;
			this.textResId = textResId;
		}
		
		public int getCode() {
			return code;
		}
		public int getTextResId() {
			return textResId;
		}
		
		/**
		 * Same lookup for the status codes -1 to 3. For example, code 0 resolves to the SUCCESS
		 * string and code 5 returns null.
		 */
		public static String getStatusText(Context context,int code){
			StatusEnum result = null;
			for(StatusEnum type : StatusEnum.values()){
				if(code == type.getCode()){
					result = type;
				}
			}
			if(result==null){
				return null;
			}else{
				return context.getResources().getText(result.getTextResId()).toString();
			}
		}
	}
}
