/*
 * Callback delivering a list of strings to the implementing class.
 */
package com.raltanor.headportrait.set.listener;

import java.util.List;

public interface HeadUIDtoFaceUIDListener {
    void getAllFaceUID(List<String> list);
}
