/*
 * Supplies a GifAction whose parseOk ignores both the success flag and status.
 */
package com.raltanor.keyboard.operate;

import com.raltanor.utils.gif.GifAction;

/**
 * gif回调
 */
class EmoticonSend$1 implements GifAction {
    @Override
    public void parseOk(boolean isOk, int parseStatus) {
    }
}
