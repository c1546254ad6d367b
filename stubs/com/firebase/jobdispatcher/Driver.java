// Stand-in for firebase-jobdispatcher (com.firebase.jobdispatcher), which no registry serves.
// Runs scheduled jobs: here by starting their JobService at once with Android's startService.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class Driver {
    final Context context;

    public Driver(Context context) { this.context = context.getApplicationContext(); }

    public int schedule(Job job) {
        Intent intent = new Intent(context, job.service).putExtras(job.extras).putExtra(JobService.EXTRA_TAG, job.tag);
        return context.startService(intent) == null ? FirebaseJobDispatcher.SCHEDULE_RESULT_UNKNOWN_ERROR : FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}
