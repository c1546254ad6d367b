/*
 * Sorts GifBean items by reversing the natural order of getSaveTime, so larger save times come
 * first; both arguments must be GifBean.
 */
package com.raltanor.headportrait.album;

import com.raltanor.headportrait.emoticon.util.GifBean;

import java.util.Comparator;

public class GifSaveTimeComparator implements Comparator {

    @Override
    public int compare(Object o, Object o1) {
        return compareBySaveTime((GifBean) o, (GifBean) o1);
    }

    public int compareBySaveTime(GifBean gifBean1, GifBean gifBean2){
        return -gifBean1.getSaveTime().compareTo(gifBean2.getSaveTime());
    }
}
