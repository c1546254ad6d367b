/*
 * Callback for a view click that also carries caller-supplied context data.
 */
package com.raltanor.headportrait.createavatar;

import android.view.View;

public interface IClickListener {
    void onClick(View view, Object contextInfo);
}
