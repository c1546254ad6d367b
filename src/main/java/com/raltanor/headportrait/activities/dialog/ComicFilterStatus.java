/*
 * The five filter choices, each holding the string resource id of its display label, which
 * getLabelRes returns. The declaration order matches the order in which the dialog reports checked
 * items.
 */
package com.raltanor.headportrait.activities.dialog;

import com.raltanor.headportrait.R;

public enum ComicFilterStatus {
    FEMALE(R.string.comics_filters_female),
    MALE(R.string.comics_filters_male),
    PEOPLE_ONE(R.string.comics_filters_one),
    PEOPLE_TWO(R.string.comics_filters_two),
    PEOPLE_MORE(R.string.comics_filters_three);

    private int labelRes = 0;//标签获取ID

    ComicFilterStatus(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
