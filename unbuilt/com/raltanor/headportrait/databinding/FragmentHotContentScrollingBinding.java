package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class FragmentHotContentScrollingBinding implements ViewBinding {}
