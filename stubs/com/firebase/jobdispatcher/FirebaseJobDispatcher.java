// Stand-in for firebase-jobdispatcher (com.firebase.jobdispatcher), which no registry serves.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNKNOWN_ERROR = 1;
    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) { this.driver = driver; }

    public Job.Builder newJobBuilder() { return new Job.Builder(); }

    public int schedule(Job job) { return driver.schedule(job); }

    public void mustSchedule(Job job) {
        if (schedule(job) != SCHEDULE_RESULT_SUCCESS) throw new IllegalStateException("Job " + job.tag + " could not be scheduled");
    }
}
