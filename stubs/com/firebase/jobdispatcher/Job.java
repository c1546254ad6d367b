// Stand-in for firebase-jobdispatcher (com.firebase.jobdispatcher), which no registry serves.
// A job: the JobService that runs it, its tag, trigger and extras.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class Job {
    Class<? extends JobService> service;
    String tag;
    Trigger.JobTrigger trigger;
    Bundle extras = new Bundle();

    public static class Builder {
        private final Job job = new Job();

        public Builder setService(Class<? extends JobService> service) { job.service = service; return this; }

        public Builder setTag(String tag) { job.tag = tag; return this; }

        public Builder setTrigger(Trigger.JobTrigger trigger) { job.trigger = trigger; return this; }

        public Builder setExtras(Bundle extras) { job.extras = extras; return this; }

        public Job build() { return job; }
    }
}
