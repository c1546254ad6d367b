package com.raltanor.headportrait.set.view;

import com.raltanor.headportrait.set.entity.local.SwipeDeleteBeans;

/**
 * Fills the menu of each row a swipe list builds.
 */
public interface SwipeCreator {
    void create(SwipeDeleteBeans menu);
}
