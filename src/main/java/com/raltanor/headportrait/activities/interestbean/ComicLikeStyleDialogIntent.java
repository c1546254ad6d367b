/*
 * Holds one string key constant naming the list of style items.
 */
package com.raltanor.headportrait.activities.interestbean;

public class ComicLikeStyleDialogIntent {
    /**
     * 风格列表
     */
    public static final String LIKE_STYLE_BEAN_LIST = "like_style_bean_LIST";
}
