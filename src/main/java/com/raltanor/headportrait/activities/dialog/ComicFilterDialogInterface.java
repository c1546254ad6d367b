/*
 * Callback that receives the checked filter items when the user confirms.
 */
package com.raltanor.headportrait.activities.dialog;

import java.util.List;

public interface ComicFilterDialogInterface {
    public void onFilterConfirmed(List<ComicFilterStatus> statuses);
}
