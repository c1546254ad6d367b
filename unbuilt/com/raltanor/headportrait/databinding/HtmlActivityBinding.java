package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class HtmlActivityBinding implements ViewBinding {}
