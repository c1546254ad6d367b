/*
 * Sends a share task to the server, shows the reward result, then reports the outcome through a
 * RateUsListener. requestCommitTask sends a CommitTaskRequest bound to the newest activity in
 * CrashApplicationLike.activityList. Success and failure are both handled on the main thread,
 * where the listener is stored in rateUsListener before showRewardResult runs. A 404 status opens
 * a retry dialog whose Try again button calls requestCommitTask again with that stored listener,
 * so each retry takes the same path and can open another dialog.
 */
package com.raltanor.headportrait.share;

import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.entity.CommitTask;
import com.raltanor.headportrait.beanmall.entity.CommitTaskJson;
import com.raltanor.headportrait.beanmall.request.CommitTaskRequest;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;

/**
 * Share Task Manager
 */
public class ShareTaskManager {

    /**
     * Holds the listener from the last commit response. This is what the 404 retry dialog passes
     * back into requestCommitTask.
     */
    public RateUsListener rateUsListener;

    public interface RateUsListener{
        public abstract void onRateAccepted();
        public abstract void onRateDeclined();
    }
    public void requestCommitTask(final Context context, final RateUsListener listener){
           // The last entry of activityList is taken as the current activity; if the list is
           // empty, get(-1) throws IndexOutOfBoundsException.
           new CommitTaskRequest(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1)).requestBean(new CommitTaskRequest.ICommitTaskListenerPurchased() {
            @Override
            public void succeed(final CommitTaskJson json) {
                // Both callbacks post to the main handler, so the dialogs and toasts below are
                // created on the UI thread, whichever thread ran the callback.
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is stored before showRewardResult runs, so a retry dialog
                        // opened from this same call passes on this call's listener.
                        rateUsListener = listener;
                        showRewardResult(context,json);
                        // The outcome callback runs after showRewardResult, so on a 404 the retry
                        // dialog is already open when onRateAccepted or onRateDeclined fires.
                        if(listener != null){
                            listener.onRateAccepted();
                        }
                    }
                });

            }

            @Override
            public void fail(final CommitTaskJson json) {
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the listener is stored too, so any retry dialog uses this
                        // call's listener.
                        rateUsListener = listener;
                        showRewardResult(context, json);
                        if(listener != null){
                            listener.onRateDeclined();
                        }

                    }
                });
            }


        });
    }


    /**
     * Picks a display by status code. 70001 with at least one reward shows a prompt or a toast;
     * 70001 with a null or empty reward list shows nothing. 404 opens the retry dialog. Any other
     * status, or a null json, builds a SystemBlackToast with the share-success text.
     */
    public void showRewardResult(Context context, CommitTaskJson json){
        if (null != json && 70001 == json.getStatusCode()) {
            ArrayList<CommitTask> rewards = (ArrayList<CommitTask>) json.getCoinRewards();
            if (null != rewards && rewards.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < rewards.size(); i++) {
                    // A reward whose getCompletionTime equals getTimes clears the global
                    // Util.hasPendingTask flag; this method never sets it back to true.
                    if (rewards.get(i).getCompletionTime() == rewards.get(i).getTimes()) {
                        Util.hasPendingTask = false;
                    }
                    // Descriptions are joined by newlines with none after the last one, so rewards
                    // A and B give "A\nB".
                    if (i == rewards.size() - 1) {
                        buffer.append(rewards.get(i).getMissionDescription());
                    } else {
                        buffer.append(rewards.get(i).getMissionDescription() + "\n");
                    }
                }
                SharedPreferencesManager spf = SharedPreferencesManager.getInstance();
                boolean isSee = spf.getBoolean2("is_to_see");
                int type = spf.getInt2("TO_SEE_TYPE");
                // Only TO_SEE_TYPE 300 with is_to_see false shows the two-button prompt; every
                // other combination shows the toast.
                if (300 == type) {
                    if (!isSee) {
                        // The Go_to text is appended right after the last description, with no
                        // separator.
                        buffer.append(context.getString(R.string.Go_to));
                        String noThanks = context.getString(R.string.No_thanks);
                        String yesTakeMeThere = context.getString(R.string.Yes_take_me_there);
                         // A new CommitTaskRequest on the newest activity is used here only to
                         // show its custom dialog with the built text and the two button labels.
                         new CommitTaskRequest(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size()-1)).showCustomDialog(buffer.toString(), noThanks,
                                yesTakeMeThere);
                    } else {
                        SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getAppContext());
                        toast.showImageWithTwoLines(context.getString(R.string.sharesuccess), buffer.toString(), R.drawable.md_show, 0);
                    }
                } else {
                    SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getAppContext());
                    toast.showImageWithTwoLines(context.getString(R.string.sharesuccess), buffer.toString(), R.drawable.md_show, 0);
                }
            }
        } else if (null != json && 404 == json.getStatusCode()) {
            // The title joins two strings with no separator. The listener passed on is the one
            // stored by the response handler just before this method ran.
            showRateUsDialog(context,context.getString(R.string.sharesuccess_md) + context.getString(R.string.Momie_Beans_could),
                    context.getString(R.string.cancel), context.getString(R.string.Try_again), rateUsListener);
        } else {
            SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getAppContext(), context.getString(R.string.sharesuccess));

        }
    }

    /**
     * leftClick does nothing. Only the right button acts: it calls requestCommitTask again with
     * the listener given here, and a further 404 opens this dialog again.
     */
    public void showRateUsDialog(final Context context,String title,String leftText,String rightText, final RateUsListener listener){

        GeneralCustomDialog.getInstance().showTwoButtonDialog(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size()-1), title,leftText,rightText, new GeneralCustomDialog.IBtnClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                requestCommitTask(context, listener);

            }
            @Override
            public void clickEventForOneButton(){}
        },null);
    }




}
