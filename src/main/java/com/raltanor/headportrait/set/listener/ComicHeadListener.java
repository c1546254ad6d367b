/*
 * Callback that hands a list of strings to its implementer.
 */
package com.raltanor.headportrait.set.listener;

import java.util.List;

public interface ComicHeadListener {
    void getHeadList(List<String> list);
}
