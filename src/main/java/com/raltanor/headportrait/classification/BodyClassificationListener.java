/*
 * Declares a single callback that is invoked when the classification selection changes.
 */
package com.raltanor.headportrait.classification;

public interface BodyClassificationListener{
    public void onClassificationChanged();
}
