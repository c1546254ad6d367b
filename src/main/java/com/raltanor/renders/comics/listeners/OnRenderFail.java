package com.raltanor.renders.comics.listeners;

public interface OnRenderFail {
    void onRenderFaild();
}
