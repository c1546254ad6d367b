/*
 * A four-item menu dialog: onCreate inflates menu_collect_layout and sends taps on all four items
 * to this class's onClick. onClick maps each view id to one CollectDialogListener callback. The
 * listener is optional and is attached after construction through setCollectListener; until one is
 * set, taps do nothing. A tap does not close the dialog, so closing is left to the listener or to
 * cancel.
 */
package com.raltanor.headportrait.set.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class CollectDialog extends AlertDialog implements View.OnClickListener {

    Context mContext;
    private TextView cancel_collect;
    private TextView close_arrive_notification;
    private TextView mycollection_share;
    private TextView cancel;
    CollectDialogListener collectDialogListener;

    public CollectDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

    }

    public CollectDialog(Context context) {
        super(context);
        this.mContext = context;

    }

    /**
     * Cancelling the dialog, for example with back, runs the normal cancel path and then dismiss.
     * It does not reach the listener, unlike a tap on the cancel item.
     */
    public void cancel() {
        super.cancel();
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each id maps to exactly one callback, and any other view falls through with no effect.
        // The null check in each case lets the dialog be shown before a listener is attached.
        switch (v.getId()) {
            case R.id.cancel_collect:
                if (collectDialogListener != null) {
                    collectDialogListener.cancelCollect();
                }
                break;
            case R.id.close_arrive_notification:
                if (collectDialogListener != null) {
                    collectDialogListener.close_notification();
                }
                break;
            case R.id.mycollection_share:
                if (collectDialogListener != null) {
                    collectDialogListener.colectShare();
                }
                break;
            case R.id.cancel:
                if (collectDialogListener != null) {
                    collectDialogListener.cancel();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups below need this layout to contain all four ids. setContentView must run
        // first; otherwise findViewById returns null and the setOnClickListener calls throw.
        this.setContentView(R.layout.menu_collect_layout);
        cancel_collect = (TextView) findViewById(R.id.cancel_collect);
        close_arrive_notification = (TextView) findViewById(R.id.close_arrive_notification);
        mycollection_share = (TextView) findViewById(R.id.mycollection_share);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel_collect.setOnClickListener(this);
        close_arrive_notification.setOnClickListener(this);
        mycollection_share.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    public void setCollectListener(CollectDialogListener listener) {
        this.collectDialogListener = listener;
    }



    /**
     * The four item callbacks. Its cancel is the tap on the cancel item and is separate from the
     * dialog's own cancel().
     */
    public static interface CollectDialogListener {
        void cancelCollect();

        void close_notification();

        void colectShare();

        void cancel();
    }


}
