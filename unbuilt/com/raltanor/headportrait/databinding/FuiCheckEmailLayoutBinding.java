package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class FuiCheckEmailLayoutBinding implements ViewBinding {}
