package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class FragmentSocial4likedBinding implements ViewBinding {}
