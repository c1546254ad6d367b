package com.raltanor.renders.gifs.listeners;

public interface OnRenderSuccess {
    void onRenderSuccess();
}
