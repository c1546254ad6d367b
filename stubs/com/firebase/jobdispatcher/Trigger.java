// Stand-in for firebase-jobdispatcher (com.firebase.jobdispatcher), which no registry serves.
// When a job may run, in seconds from now; the driver here runs jobs at once, within any window.
package com.firebase.jobdispatcher;

public class Trigger {
    public static JobTrigger executionWindow(int windowStart, int windowEnd) { return new JobTrigger(windowStart, windowEnd); }

    public static class JobTrigger {
        public final int windowStart;
        public final int windowEnd;

        JobTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }
    }
}
