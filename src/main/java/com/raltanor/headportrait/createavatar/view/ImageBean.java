/*
 * Holds a sort letter and a time for an image entry, with two comparators that order lists of
 * these beans by time or by letter.
 */
package com.raltanor.headportrait.createavatar.view;

import java.util.Comparator;

public class ImageBean {

    private String sortLetter;//显示数据拼音的首字母
    private long time;//时间排序

    public String getSortLetter() {
        return sortLetter;
    }

    public long getTime() {
        return time;
    }

    public static class TimeLineComparator implements Comparator<ImageBean> {

        @Override
        public int compare(ImageBean lhs, ImageBean rhs) {
            //按照时间进行降序排列
            if (lhs.getTime() < rhs.getTime()) {
                // When lhs has the older time it sorts after rhs, so times 5 and 9 put 9 first:
                // newest first.
                return 1;
            } else if (lhs.getTime() > rhs.getTime())
                return -1;
            return 0;
        }
    }

    public static class PinyinComparator implements Comparator<ImageBean> {

        @Override
        public int compare(ImageBean lhs, ImageBean rhs) {
            //根据首字母ABCDEFG...来排序
            if (lhs.getSortLetter().equals(rhs.getSortLetter())) {
                return 0;
            } else if (lhs.getSortLetter().equals("@") || rhs.getSortLetter().equals("#")) {
                return 1;
            } else if (lhs.getSortLetter().equals("#") || rhs.getSortLetter().equals("@")) {
                return -1;
            } else {
                return lhs.getSortLetter().compareTo(rhs.getSortLetter());
            }
        }
    }
}
