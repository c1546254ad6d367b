/*
 * A GifAction that ignores every parse-completion callback it receives.
 */
package com.raltanor.headportrait.emoticon.util;

import com.raltanor.utils.gif.GifAction;

class NoOpGifAction implements GifAction
{
    @Override
    public void parseOk(boolean parseStatus, int gifIndex)
    {
    }
}
