// Stand-in for firebase-jobdispatcher (com.firebase.jobdispatcher), which no registry serves.
// The driver that would hand jobs to Google Play services; here it starts them through Android directly.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver extends Driver {
    public GooglePlayDriver(Context context) { super(context); }
}
