package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class FbAdNormal4notitleBinding implements ViewBinding {}
