package com.raltanor.headportrait.share;

import com.raltanor.headportrait.set.dialog.RatingLoginDialog;

/**
 * The two answers of a LoginConfirmDialog: go on (onClickLogin) or keep things as they are (onClickLater).
 */
public interface LoginConfirmListener extends RatingLoginDialog.CustomButtonLoginClickListener {
}
