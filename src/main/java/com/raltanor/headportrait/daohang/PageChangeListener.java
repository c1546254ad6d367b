package com.raltanor.headportrait.daohang;

/**
 * The welcome guide's form of the pager's page change: the page now shown.
 */
public interface PageChangeListener {
    void onPageSelected(int position);
}
