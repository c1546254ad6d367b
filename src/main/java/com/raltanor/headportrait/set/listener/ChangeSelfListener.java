/*
 * Callback receiving a result as a string list or one string.
 */
package com.raltanor.headportrait.set.listener;

import java.util.List;

public interface ChangeSelfListener {
    void changeFinsh(List<String> list);

    void changeMultiFinih(String result);
}
