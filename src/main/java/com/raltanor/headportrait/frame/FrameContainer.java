package com.raltanor.headportrait.frame;

/**
 * A panel of the comic editor that slides in over the comic and out again.
 */
public interface FrameContainer {

    /** Starts hiding the panel; true when it was showing. */
    boolean hideContainer(RequestData requestData);

    int getContentHeight();

    void hideContainerImmediately();
}
