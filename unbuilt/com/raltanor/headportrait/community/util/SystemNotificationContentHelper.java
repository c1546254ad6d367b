/*
 * Extends NotificationBaseAdapter. Each quitConversation call cancels a pending earlier run and
 * starts a pool-thread task that calls markReadedAll on the community notification cache table.
 */
package com.raltanor.headportrait.community.util;

import android.content.Context;
import android.os.AsyncTask;

import com.raltanor.headportrait.community.adapter.NotificationBaseAdapter;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheTable;

public class SystemNotificationContentHelper extends NotificationBaseAdapter {
    private Context mContext;
    private makeReadTask mTask;

    /**
     * With a void return type this is an ordinary method, not a constructor, so mContext is
     * assigned only when it is called by name.
     */
    public void SystemNotificationContentHelper(Context context) {
        mContext = context;
    }

    public void quitConversation() {
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        mTask = new makeReadTask();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Being a static nested class, it holds no reference to the helper; it fetches the table from
     * the database singleton and casts it to the notification cache table type.
     */
    static class makeReadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            CommunityNotificationJSONCacheTable table = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable);
            table.markReadedAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
