/*
 * Extends RequestResultListener with one extra callback, progress, taking an int.
 */
package com.raltanor.headportrait.community.listener;

import com.raltanor.networks.RequestResultListener;

public interface IRequestProgressResultListener extends RequestResultListener {

    void progress(int progress);

}
