package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class GeneralCustomDialogBinding implements ViewBinding {}
