package com.raltanor.renders.gifs.listeners;

public interface OnRenderFail {
    void onRenderFaild();
}
