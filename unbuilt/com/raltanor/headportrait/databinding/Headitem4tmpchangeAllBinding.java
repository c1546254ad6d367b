package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class Headitem4tmpchangeAllBinding implements ViewBinding {}
