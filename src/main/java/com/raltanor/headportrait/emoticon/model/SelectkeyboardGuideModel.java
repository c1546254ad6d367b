/*
 * Maps each step of a three-page keyboard guide to the images and text that step shows. Each
 * PageStatus constant carries one PageResource, built once with the enum, and the single
 * pageStatus field picks the current one. Every finished status pairs its page image with
 * keyboard_guide_btn_done and keyboard_guide_done. The third page alone has two doing statuses,
 * which differ only in their button image.
 */
package com.raltanor.headportrait.emoticon.model;

import com.raltanor.headportrait.R;

public class SelectkeyboardGuideModel {
    /**
     * Null until a caller assigns a status, since nothing here sets a default.
     */
    public PageStatus pageStatus;
    public enum PageStatus{
        ONE_DOING(new PageResource(R.drawable.keyboard_guide_page1, R.drawable.keyboard_guide_btn_enable, R.string.keyboard_guide_step1)),
        ONE_FINISHED(new PageResource(R.drawable.keyboard_guide_page1, R.drawable.keyboard_guide_btn_done, R.string.keyboard_guide_done)),


        TWO_DOING(new PageResource(R.drawable.keyboard_guide_page2, R.drawable.keyboard_guide_btn_switch, R.string.keyboard_guide_step2)),
        TWO_FINISHED(new PageResource(R.drawable.keyboard_guide_page2, R.drawable.keyboard_guide_btn_done, R.string.keyboard_guide_done)),


        THERE_DOING1(new PageResource(R.drawable.keyboard_guide_page3, R.drawable.keyboard_guide_btn_switch, R.string.keyboard_guide_step3)),
        THERE_DOING2(new PageResource(R.drawable.keyboard_guide_page3, R.drawable.keyboard_guide_btn_try, R.string.keyboard_guide_step3)),
        THERE_FINISHED(new PageResource(R.drawable.keyboard_guide_page3, R.drawable.keyboard_guide_btn_done, R.string.keyboard_guide_done));


        public PageResource pageResource;

        PageStatus(PageResource pageResource) {
            this.pageResource = pageResource;
        }
    }

    // two drawable ids and a string id for one guide page
    public static class PageResource{
        /**
         * The page drawable, which the statuses of the same page share.
         */
        public int firstResId;
        /**
         * The button drawable, which is the part that changes between the doing and finished
         * statuses of a page.
         */
        public int secondResId;
        public int thirdResId;
        public PageResource(int firstResId, int secondResId, int thirdResId) {
            this.firstResId = firstResId;
            this.secondResId = secondResId;
            this.thirdResId = thirdResId;
        }
    }
}
