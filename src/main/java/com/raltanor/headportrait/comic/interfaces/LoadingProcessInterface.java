/*
 * Callback contract for reporting a loading process's progress as a float.
 */
package com.raltanor.headportrait.comic.interfaces;

public interface LoadingProcessInterface {
    void postUpdatePercent(float percent);
}
