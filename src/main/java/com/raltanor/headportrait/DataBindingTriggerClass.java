package com.raltanor.headportrait;

import androidx.databinding.BindingBuildInfo;

/**
 * Annotated with BindingBuildInfo so that the data binding annotation processor is triggered.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
