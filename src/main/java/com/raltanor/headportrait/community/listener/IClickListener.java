/*
 * Click and long-click callbacks, each passing the View involved and an untyped payload Object.
 */
package com.raltanor.headportrait.community.listener;

import android.view.View;

/**
 * Description:点击监听 <br/>
 */
public interface IClickListener {
    void click(View view, Object object);

    void longClick(View view, Object object);

}
