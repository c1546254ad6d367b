/*
 * Orders ClassificationBean items ascending by their comic theme's position; compare casts both
 * arguments and delegates, so anything else throws ClassCastException.
 */
package com.raltanor.headportrait.classification.util;

import com.raltanor.headportrait.comic.ClassificationBean;

import java.util.Comparator;

/**
 * 按display_order升序排列
 *
 */
public class ClDisplayOrder implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareDisplayOrder((ClassificationBean) o1, (ClassificationBean) o2);
    }

    /**
     * 比较display_order
     *
     * @return 两者display_order的差值
     */
    public int compareDisplayOrder(ClassificationBean o1, ClassificationBean o2) {
        // Subtraction gives the order: positions 3 and 7 return -4, so o1 sorts first; equal
        // positions return 0.
        return o1.getComicTheme().getPosition() - o2.getComicTheme().getPosition();
    }

}
