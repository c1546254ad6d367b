// Stand-in for firebase-jobdispatcher (com.firebase.jobdispatcher), which no registry serves.
// The tag and the extras a job runs with.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class JobParameters {
    private final String tag;
    private final Bundle extras;

    public JobParameters(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getTag() { return tag; }

    public Bundle getExtras() { return extras; }
}
