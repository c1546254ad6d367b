package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

public final class Headchooseact4welBinding implements ViewBinding {}
