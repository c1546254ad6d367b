package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class EmptyView4notifydialogBinding implements ViewBinding {}
