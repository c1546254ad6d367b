/*
 * A marker annotation with no elements, kept only in source code.
 */
package com.raltanor.headportrait.acreategifs.views.roundedimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
