package com.raltanor.headportrait.emoticon.model;

/**
 * Holds the current step of the keyboard-selection guide; each status carries the resources that
 * step shows.
 */
public class SelectkeyboardGuideModel {
    public PageStatus pageStatus;
    /**
     * Every FINISHED state shares the same second and third ids, so only the first id tells which
     * step has finished.
     */
    public enum PageStatus{
        ONE_DOING(new PageResource(2131231802, 2131231808, 2131886999)),
        ONE_FINISHED(new PageResource(2131231802, 2131231807, 2131888612)),


        TWO_DOING(new PageResource(2131231803, 2131231810, 2131887035)),
        TWO_FINISHED(new PageResource(2131231803, 2131231807, 2131888612)),


        THERE_DOING1(new PageResource(2131231804, 2131231810, 2131887000)),
        THERE_DOING2(new PageResource(2131231804, 2131231809, 2131887000)),
        THERE_FINISHED(new PageResource(2131231804, 2131231807, 2131888612));


        public PageResource pageResource;

        PageStatus(PageResource pageResource) {
            this.pageResource = pageResource;
        }
    }

    // two drawable ids and a string id for one guide page
    public static class PageResource{
        public int firstResId;
        public int secondResId;
        public int thirdResId;
        public PageResource(int firstResId, int secondResId, int thirdResId) {
            this.firstResId = firstResId;
            this.secondResId = secondResId;
            this.thirdResId = thirdResId;
        }
    }
}
