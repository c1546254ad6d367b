/*
 * Implements GifAction with an empty parseOk, so parse results are ignored.
 */
package com.raltanor.headportrait.newdressings.operators;

import com.raltanor.utils.gif.GifAction;

final class NDGifActionListener implements GifAction
{
    @Override
    public void parseOk(boolean parseStatus, int frameIndex)
    {
    }
}
