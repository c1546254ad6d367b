/*
 * Drives a filter dialog of seven checkboxes: female, male, and people counts of one, two, three,
 * four and more. Each box is paired with a TextView label whose enabled state follows the box.
 * Clicks on a box are throttled and routed to applyStatus, which rewrites the other boxes so that
 * a gender choice and any two-or-more choice exclude each other, and a gender choice forces the
 * one-person box on. All selection state lives in the checkboxes themselves, and
 * getSelectedStatuses reads it back. The button listeners in ComicFilterMaterialDialog$1 and $2
 * use the package-private listener and dialog fields to report the selection and close. Every view
 * field must be assigned before onClick runs, because each branch dereferences them.
 */
package com.raltanor.headportrait.activities.dialog;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ComicFilterMaterialDialog implements View.OnClickListener {
    /**
     * One box per ComicFilterStatus value; getTextViewFor and the helpers tell them apart by
     * object reference.
     */
    private CheckBox femaleCheck;
    private CheckBox maleCheck;
    private CheckBox peopleOneCheck;
    private CheckBox peopleTwoCheck;
    private CheckBox peopleThreeCheck;
    private CheckBox peopleFourCheck;
    private CheckBox peopleMoreCheck;

    /**
     * Label for each box; the helpers enable or disable it together with its box, but never check
     * it.
     */
    private TextView femaleText;
    private TextView maleText;
    private TextView peopleOneText;
    private TextView peopleTwoText;
    private TextView peopleThreeText;
    private TextView peopleFourText;
    private TextView peopleMoreText;
    /**
     * Wall-clock time in ms of the last click that was acted on; starts at 0, so the first click
     * always passes the throttle.
     */
    private long lastClickTime;
    /**
     * Receives the selected statuses from ComicFilterMaterialDialog$1; when it is null, nothing is
     * reported.
     */
    ComicFilterDialogInterface listener;
    /**
     * Both button listeners dismiss this dialog.
     */
    AlertDialog dialog;

    @Override
    public void onClick(View v) {
        // Both return paths below call onClickEventExit, so the trace enter and exit calls stay
        // balanced.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long nowTime = System.currentTimeMillis();
        // A CheckBox toggles itself before its OnClickListener runs, so isChecked() below is
        // already the new state. For example, with the last accepted click at 1000 ms and a click
        // at 1250, 250 < 300 makes it ignored; the box keeps its toggle, but no exclusion rules
        // are applied.
        if (nowTime - lastClickTime < 300) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Ids not listed here change nothing beyond the box's own toggle.
        switch (v.getId()) {
            case R.id.comic_filter_material_dialog_female_check:
                applyStatus(ComicFilterStatus.FEMALE, femaleCheck.isChecked());
                break;
            case R.id.comic_filter_material_dialog_male_check:
                applyStatus(ComicFilterStatus.MALE, maleCheck.isChecked());
                break;
            case R.id.comic_filter_material_dialog_pone_check:
                applyStatus(ComicFilterStatus.PEOPLE_ONE, peopleOneCheck.isChecked());
                break;
            case R.id.comic_filter_material_dialog_ptwo_check:
                applyStatus(ComicFilterStatus.PEOPLE_TWO, peopleTwoCheck.isChecked());
                break;
            case R.id.comic_filter_material_dialog_pthree_check:
                applyStatus(ComicFilterStatus.PEOPLE_THREE, peopleThreeCheck.isChecked());
                break;
            case R.id.comic_filter_material_dialog_pfour_check:
                applyStatus(ComicFilterStatus.PEOPLE_FOUR, peopleFourCheck.isChecked());
                break;
            case R.id.comic_filter_material_dialog_pmore_check:
                applyStatus(ComicFilterStatus.PEOPLE_MORE, peopleMoreCheck.isChecked());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 男/女 与 两人及以上 互斥:
     * 选择 男/女 以后勾选单人, 两人及以上不可选择;
     * 选择 两人及以上 以后, 男/女 不可选择
     */
    private void applyStatus(ComicFilterStatus status, boolean checked) {
        // Here checked is the box's state after the click. Checking either gender forces the
        // one-person box on and clears and disables every multi-person box.
        if (checked) {
            switch (status) {
                case FEMALE:
                    checkAndEnable(femaleCheck);
                    checkAndEnable(peopleOneCheck);
                    disableBox(peopleTwoCheck);
                    disableBox(peopleThreeCheck);
                    disableBox(peopleFourCheck);
                    disableBox(peopleMoreCheck);
                    break;
                case MALE:
                    checkAndEnable(maleCheck);
                    checkAndEnable(peopleOneCheck);
                    disableBox(peopleTwoCheck);
                    disableBox(peopleThreeCheck);
                    disableBox(peopleFourCheck);
                    disableBox(peopleMoreCheck);
                    break;
                // One person combines with everything, so checking it touches no other box.
                case PEOPLE_ONE:
                    checkAndEnable(peopleOneCheck);
                    break;
                // Any multi-person choice clears and disables both genders. Other multi-person
                // boxes are left as they are, so several counts can be combined.
                case PEOPLE_TWO:
                    disableBox(femaleCheck);
                    disableBox(maleCheck);
                    checkAndEnable(peopleTwoCheck);
                    break;
                case PEOPLE_THREE:
                    disableBox(femaleCheck);
                    disableBox(maleCheck);
                    checkAndEnable(peopleThreeCheck);
                    break;
                case PEOPLE_FOUR:
                    disableBox(femaleCheck);
                    disableBox(maleCheck);
                    checkAndEnable(peopleFourCheck);
                    break;
                case PEOPLE_MORE:
                    disableBox(femaleCheck);
                    disableBox(maleCheck);
                    checkAndEnable(peopleMoreCheck);
                    break;
            }
        } else {
            // On uncheck, the outcome depends on which related boxes are still checked.
            switch (status) {
                case FEMALE:
                    // Example: female and male are both checked and the user unchecks female. Male
                    // stays, one person stays forced on, and the multi-person boxes stay disabled.
                    if (maleCheck.isChecked()) {
                        uncheckAndEnable(femaleCheck);
                        checkAndEnable(maleCheck);
                        checkAndEnable(peopleOneCheck);
                        disableBox(peopleTwoCheck);
                        disableBox(peopleThreeCheck);
                        disableBox(peopleFourCheck);
                        disableBox(peopleMoreCheck);
                    } else {
                        uncheckAndEnable(femaleCheck);
                        uncheckAndEnable(maleCheck);
                        checkAndEnable(peopleOneCheck);
                        uncheckAndEnable(peopleTwoCheck);
                        uncheckAndEnable(peopleThreeCheck);
                        uncheckAndEnable(peopleFourCheck);
                        uncheckAndEnable(peopleMoreCheck);
                    }
                    break;
                case MALE:
                    // Mirror of the FEMALE case, keeping female when it is still checked.
                    if (femaleCheck.isChecked()) {
                        checkAndEnable(femaleCheck);
                        uncheckAndEnable(maleCheck);
                        checkAndEnable(peopleOneCheck);
                        disableBox(peopleTwoCheck);
                        disableBox(peopleThreeCheck);
                        disableBox(peopleFourCheck);
                        disableBox(peopleMoreCheck);
                    } else {
                        uncheckAndEnable(femaleCheck);
                        uncheckAndEnable(maleCheck);
                        checkAndEnable(peopleOneCheck);
                        uncheckAndEnable(peopleTwoCheck);
                        uncheckAndEnable(peopleThreeCheck);
                        uncheckAndEnable(peopleFourCheck);
                        uncheckAndEnable(peopleMoreCheck);
                    }
                    break;
                case PEOPLE_ONE:
                    // This box is reset only when neither gender is checked; otherwise it is
                    // checked again.
                    if (!femaleCheck.isChecked() && !maleCheck.isChecked()) {
                        uncheckAndEnable(peopleOneCheck);
                    } else {
                        checkAndEnable(peopleOneCheck);
                    }
                    break;
                // The gender boxes come back only when no other multi-person box remains. For
                // example, with two and four checked, unchecking two leaves four, so both genders
                // stay disabled.
                case PEOPLE_TWO:
                    if (!peopleThreeCheck.isChecked() && !peopleFourCheck.isChecked() && !peopleMoreCheck.isChecked()) {
                        uncheckAndEnable(femaleCheck);
                        uncheckAndEnable(maleCheck);
                    } else {
                        disableBox(femaleCheck);
                        disableBox(maleCheck);
                    }
                    uncheckAndEnable(peopleTwoCheck);
                    break;
                // Same rule as PEOPLE_TWO, testing the other three multi-person boxes.
                case PEOPLE_THREE:
                    if (!peopleTwoCheck.isChecked() && !peopleFourCheck.isChecked() && !peopleMoreCheck.isChecked()) {
                        uncheckAndEnable(femaleCheck);
                        uncheckAndEnable(maleCheck);
                    } else {
                        disableBox(femaleCheck);
                        disableBox(maleCheck);
                    }
                    uncheckAndEnable(peopleThreeCheck);
                    break;
                case PEOPLE_FOUR:
                    if (!peopleTwoCheck.isChecked() && !peopleThreeCheck.isChecked() && !peopleMoreCheck.isChecked()) {
                        uncheckAndEnable(femaleCheck);
                        uncheckAndEnable(maleCheck);
                    } else {
                        disableBox(femaleCheck);
                        disableBox(maleCheck);
                    }
                    uncheckAndEnable(peopleFourCheck);
                    break;
                case PEOPLE_MORE:
                    if (!peopleTwoCheck.isChecked() && !peopleThreeCheck.isChecked() && !peopleFourCheck.isChecked()) {
                        uncheckAndEnable(femaleCheck);
                        uncheckAndEnable(maleCheck);
                    } else {
                        disableBox(femaleCheck);
                        disableBox(maleCheck);
                    }
                    uncheckAndEnable(peopleMoreCheck);
                    break;
            }
        }
    }

    /**
     * setChecked does not fire the OnClickListener, so these programmatic changes never re-enter
     * onClick.
     */
    private void checkAndEnable(CheckBox checkBox) {
        // The box must be one of the seven fields. Otherwise getTextViewFor returns null, and the
        // setEnabled call on the label throws a NullPointerException.
        TextView textView = getTextViewFor(checkBox);
        checkBox.setChecked(true);
        checkBox.setEnabled(true);
        textView.setEnabled(true);
    }

    /**
     * Clears and disables both box and label, so the user cannot pick the box until a later rule
     * re-enables it.
     */
    private void disableBox(CheckBox checkBox) {
        TextView textView = getTextViewFor(checkBox);
        checkBox.setChecked(false);
        checkBox.setEnabled(false);
        textView.setEnabled(false);
    }

    private void uncheckAndEnable(CheckBox checkBox) {
        TextView textView = getTextViewFor(checkBox);
        checkBox.setChecked(false);
        checkBox.setEnabled(true);
        textView.setEnabled(true);
    }

    /**
     * Matches by reference identity (==), not by view id, and returns null for any other box.
     */
    private TextView getTextViewFor(CheckBox checkBox) {
        if (checkBox == femaleCheck) {
            return femaleText;
        }
        if (checkBox == maleCheck) {
            return maleText;
        }
        if (checkBox == peopleOneCheck) {
            return peopleOneText;
        }
        if (checkBox == peopleTwoCheck) {
            return peopleTwoText;
        }
        if (checkBox == peopleThreeCheck) {
            return peopleThreeText;
        }
        if (checkBox == peopleFourCheck) {
            return peopleFourText;
        }
        if (checkBox == peopleMoreCheck) {
            return peopleMoreText;
        }
        return null;
    }

    /**
     * Package-private so ComicFilterMaterialDialog$1 can read it. It builds a new list on each
     * call, in the fixed order female, male, then one to more people, and returns an empty list
     * when nothing is checked. Boxes disabled by disableBox were unchecked at the same time, so
     * they are not reported.
     */
    final List<ComicFilterStatus> getSelectedStatuses() {
        List<ComicFilterStatus> statuses = new ArrayList<>();
        if (femaleCheck.isChecked()) {
            statuses.add(ComicFilterStatus.FEMALE);
        }
        if (maleCheck.isChecked()) {
            statuses.add(ComicFilterStatus.MALE);
        }
        if (peopleOneCheck.isChecked()) {
            statuses.add(ComicFilterStatus.PEOPLE_ONE);
        }
        if (peopleTwoCheck.isChecked()) {
            statuses.add(ComicFilterStatus.PEOPLE_TWO);
        }
        if (peopleThreeCheck.isChecked()) {
            statuses.add(ComicFilterStatus.PEOPLE_THREE);
        }
        if (peopleFourCheck.isChecked()) {
            statuses.add(ComicFilterStatus.PEOPLE_FOUR);
        }
        if (peopleMoreCheck.isChecked()) {
            statuses.add(ComicFilterStatus.PEOPLE_MORE);
        }
        return statuses;
    }
}
