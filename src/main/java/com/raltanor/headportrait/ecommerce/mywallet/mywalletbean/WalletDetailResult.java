/*
 * Describes one wallet transaction record with a nested OrderInfo, and turns its numeric status
 * and transaction type codes into localized text. Each enum pairs an int code with a string
 * resource id. Its static lookup scans values() for a matching code and reads that resource
 * through the given Context. When no constant carries the code, the lookup returns null.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

import android.content.Context;

import com.raltanor.headportrait.R;

import java.math.BigDecimal;

@SuppressWarnings("SpellCheckingInspection")
public class WalletDetailResult {
    public int id;
    public BigDecimal money;
    public long createtime;
    public int transactiontype;
    public long updatetime;
    public int status;
    public int currencytype;
    public int revenuetype;
    public String transactionid;
    public long transactiontime;
    public int userid;
    public OrderInfo orderInfo;

    public enum StatusEnum {
        NONE(-1, R.string.wallet_none), SUCCESS(0, R.string.wallet_success), FAILURE(1, R.string.wallet_faiure), PROCESSING(2, R.string.wallet_processing), FREEZE(3, R.string.wallet_freeze);

        private int code;

        private int msgInt;

        /**
         * Example: code 2 selects PROCESSING and returns the wallet_processing text, while code 5
         * matches nothing and yields null, so callers must handle a null label. The loop has no
         * break, but the declared codes are distinct, so at most one constant matches.
         */
        public static String getStatusMsg(Context context, int code) {
            String txt = null;
            StatusEnum selected = null;
            for (StatusEnum se : StatusEnum.values()) {
                if (code == se.getCode()) {
                    selected = se;
                }
            }
            if (selected == null) {
                return txt;
            }
            return context.getResources().getText(selected.getMsgInt()).toString();
        }

        StatusEnum(int code, int msgInt) {
            this.code = code;
            this.msgInt = msgInt;
        }

        public int getCode() {
            return code;
        }

        /**
         * Enum constants are single shared instances, so changing a code here changes every later
         * getStatusMsg lookup for the whole process.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public int getMsgInt() {
            return msgInt;
        }

        public void setMsgInt(int msgInt) {
            this.msgInt = msgInt;
        }
    }

    public enum TransactionTypeEnum {
        CHARGE(1, R.string.profile_rechargecredits_btn), PAY(2, R.string.wallet_pay), TRANSFER(3, R.string.wallet_transfer), WITHDRAW(4, R
                .string.profile_wallet_withdraw), GIVE(5, R.string.wallet_give), COMMISSION(6, R.string.wallet_commission), INVIATION(7, R.string
                .profile_wallet_history_invitefriend), COPYRIGHTFEE(8, R.string.profile_wallet_history_fee);

        private int code;

        private int msgInt;

        /**
         * Works the same way as getStatusMsg over the declared codes 1 to 8. For example, code 4
         * returns the withdraw label, while 0 or 9 return null.
         */
        public static String getTransactionTypeMsg(Context context, int code) {
            String txt = null;
            TransactionTypeEnum selected = null;
            for (TransactionTypeEnum se : TransactionTypeEnum.values()) {
                if (code == se.getCode()) {
                    selected = se;
                }
            }
            if (selected == null) {
                return txt;
            }
            return context.getResources().getText(selected.getMsgInt()).toString();
        }

        TransactionTypeEnum(int code, int msgInt) {
            this.code = code;
            this.msgInt = msgInt;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getMsgInt() {
            return msgInt;
        }

        public void setMsgInt(int msgInt) {
            this.msgInt = msgInt;
        }
    }

}
