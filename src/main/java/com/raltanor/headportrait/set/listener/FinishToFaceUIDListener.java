/*
 * Callback receiving a finished ArrayList of ComicHeads models from its caller.
 */
package com.raltanor.headportrait.set.listener;

import com.raltanor.headportrait.set.util.model.ComicHeads;

import java.util.ArrayList;

public interface FinishToFaceUIDListener {
    void finishFaceUID(ArrayList<ComicHeads> list);
}
