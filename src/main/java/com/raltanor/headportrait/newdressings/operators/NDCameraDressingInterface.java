/*
 * Implements NDDressingInterface and keeps the HeadTag given to its constructor. Its getBitmap
 * returns null, so NDDressingDataManage.getDressingBitmap gives null while this is the current
 * interface.
 */
package com.raltanor.headportrait.newdressings.operators;

import android.graphics.Bitmap;

import com.raltanor.renders.constants.HeadTag;

public class NDCameraDressingInterface implements NDDressingDataManage.NDDressingInterface {
    private HeadTag headTag;

    public NDCameraDressingInterface(HeadTag headTag){
        this.headTag = headTag;
    }


    @Override
    public Bitmap getBitmap() {
        return null;
    }
}
