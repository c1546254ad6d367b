/*
 * Shows a dialog of five toggleable filter items, two for gender and three for group size, and
 * reports the checked ones when the user confirms. Each item's TextView holds its state in view
 * flags: selected means checked, activated means unavailable, and neither means neutral. Taps go
 * through onClick, which debounces them and calls applyStatus. applyStatus moves related items
 * between states so that gender choices and multi-person choices exclude each other. The
 * constructor builds everything and applies the preset statuses; show() must be called to display
 * the dialog, and dismissing or cancelling it drops the dialog and context references.
 */
package com.raltanor.headportrait.activities.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画类型的筛选弹出层
 */
public class ComicFilterDialog implements View.OnClickListener {
    /**
     * Used only for the toast and its string when an unavailable item is tapped; cleared by
     * release().
     */
    private Activity activity = null;
    /**
     * Same object as activity; used to inflate the layout and build the dialog, then cleared by
     * release().
     */
    private Context context = null;
    /**
     * Time of the last accepted tap in milliseconds; taps within 300 ms of it are dropped.
     */
    private long lastClickTime = 0;
    /**
     * Items the caller wants checked at start; may be null or empty, and then every item starts
     * neutral.
     */
    private List<ComicFilterStatus> statuses = null;
    /**
     * Receives the checked list on confirm; null is allowed and just skips the callback.
     */
    private ComicFilterDialogInterface listener = null;

    /**
     * Null after release(), which makes show() do nothing.
     */
    private AlertDialog dialog;
    /**
     * The five item views; their selected and activated flags are the only record of the filter
     * state, and getSelectedStatuses reads them back.
     */
    private TextView femaleText;
    private TextView maleText;
    private TextView oneText;
    private TextView twoText;
    private TextView moreText;

    /**
     * @param activity 上下文
     * @param statuses 默认勾选的成员列表
     * @param listener 事件回调
     */
    public ComicFilterDialog(Activity activity, List<ComicFilterStatus> statuses, ComicFilterDialogInterface listener) {
        this.activity = activity;
        this.context = activity;
        this.statuses = statuses;
        this.listener = listener;
        // Everything is built here, including the preset selections, but nothing appears until
        // show() is called.
        initViews();
    }


    /**
     * 布局初始化
     */
    private void initViews() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.comic_filter_dialog, null);
        dialog = MaterialDialogUtils.createBuilder(context)
                .setTitle(context.getResources().getText(R.string.comics_filters_header))
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only logs and dismisses; the listener is not called.
                        MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Dialog_Cancel);
                        FBEvent.logFBEvent(FBEventTypes.caricatures_filters_cancel);
                        ComicFilterDialog.this.dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list comes back in fixed item order, not in tap order, and is empty
                        // when nothing is checked.
                        List<ComicFilterStatus> list = getSelectedStatuses();
                        if (list != null) {
                            // Builds the analytics value by joining labels with '+': FEMALE and
                            // PEOPLE_ONE give "female+1+" in the loop, and the trailing '+' is
                            // removed below to leave "female+1".
                            StringBuilder eventValue = new StringBuilder();
                            for (ComicFilterStatus status : list) {
                                switch (status) {
                                    case FEMALE:
                                        eventValue.append("female+");
                                        break;
                                    case MALE:
                                        eventValue.append("male+");
                                        break;
                                    case PEOPLE_ONE:
                                        eventValue.append("1+");
                                        break;
                                    case PEOPLE_TWO:
                                        eventValue.append("2+");
                                        break;
                                    case PEOPLE_MORE:
                                        eventValue.append("more+");
                                        break;
                                }
                            }
                            if (eventValue.length() >= 1) {
                                eventValue.deleteCharAt(eventValue.length() - 1);
                                MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Dialog_OK, eventValue.toString());
                                FBEvent.logFBEvent(FBEventTypes.caricatures_filters_confirm, eventValue.toString());
                            } else {
                                // Nothing checked: both trackers still get a confirm event, with
                                // an empty value.
                                MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Dialog_OK, "");
                                FBEvent.logFBEvent(FBEventTypes.caricatures_filters_confirm, "");
                            }
                        }
                        // The listener gets the list even when it is empty, so the caller also
                        // learns when the user confirms with nothing checked.
                        if (listener != null) {
                            listener.onFilterConfirmed(list);
                        }
                        // Dismissing fires the dismiss listener set below, which calls release().
                        ComicFilterDialog.this.dialog.dismiss();
                    }
                })
                .create();
        femaleText = (TextView) dialogView.findViewById(R.id.comic_filter_dialog_female_text);
        maleText = (TextView) dialogView.findViewById(R.id.comic_filter_dialog_male_text);
        oneText = (TextView) dialogView.findViewById(R.id.comic_filter_dialog_pone_text);
        twoText = (TextView) dialogView.findViewById(R.id.comic_filter_dialog_ptwo_text);
        moreText = (TextView) dialogView.findViewById(R.id.comic_filter_dialog_pmore_text);

        // The dialog object itself handles all five taps through onClick.
        femaleText.setOnClickListener(this);
        maleText.setOnClickListener(this);
        oneText.setOnClickListener(this);
        twoText.setOnClickListener(this);
        moreText.setOnClickListener(this);

        //设置所有成员初始是中立状态
        setNormalState(femaleText);
        setNormalState(maleText);
        setNormalState(oneText);
        setNormalState(twoText);
        setNormalState(moreText);

        // Runs before the dialog is shown, so the preset constraints are already in place the
        // first time it opens.
        if (statuses != null && statuses.size() != 0) {
            //将默认要勾选的由外部传入
            applyStatuses(statuses);
        }

        //弹出层消失时释放引用
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                release();
            }
        });

        //弹出层取消时释放引用
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling an AlertDialog also dismisses it, so release() can run twice; it only
                // assigns null, so the second run changes nothing.
                release();
            }
        });
    }

    /**
     * 显示dialog
     */
    public void show() {
        // Does nothing after release() has nulled the dialog, or while the dialog is already on
        // screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 释放dialog和上下文引用
     */
    public void release() {
        // Only the references are dropped; the views and listener stay, but this instance can no
        // longer be shown.
        this.dialog = null;
        this.context = null;
        this.activity = null;
    }

    @Override
    public void onClick(View v) {
        // A tap within 300 ms of the last accepted one is ignored without logging. Ignored taps do
        // not extend the window, because lastClickTime is only updated below.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Each case logs the tap and rejects it with a toast if the item is unavailable. Otherwise
        // it passes the item's current selected flag to applyStatus as isOff.
        switch (v.getId()) {
            case R.id.comic_filter_dialog_female_text:
                MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Dialog_Female_Click);
                FBEvent.logFBEvent(FBEventTypes.caricatures_filters_female);
                //女生处于不可选状态时给出提示
                if (femaleText.isActivated()) {
                    // An unavailable item cannot be toggled; the same notice string is shown for
                    // every item, including the group-size ones.
                    new SystemBlackToast(activity, activity.getString(R.string.comics_filters_gendernotice));
                    return;
                }
                applyStatus(ComicFilterStatus.FEMALE, femaleText.isSelected());
                break;
            case R.id.comic_filter_dialog_male_text:
                MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Dialog_Male_Click);
                FBEvent.logFBEvent(FBEventTypes.caricatures_filters_male);
                //男生处于不可选状态时给出提示
                if (maleText.isActivated()) {
                    new SystemBlackToast(activity, activity.getString(R.string.comics_filters_gendernotice));
                    return;
                }
                applyStatus(ComicFilterStatus.MALE, maleText.isSelected());
                break;
            case R.id.comic_filter_dialog_pone_text:
                MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Dialog_Pone_Click);
                FBEvent.logFBEvent(FBEventTypes.caricatures_filters_1ppl);
                //一个人处于不可选状态时给出提示
                if (oneText.isActivated()) {
                    new SystemBlackToast(activity, activity.getString(R.string.comics_filters_gendernotice));
                    return;
                }
                applyStatus(ComicFilterStatus.PEOPLE_ONE, oneText.isSelected());
                break;
            case R.id.comic_filter_dialog_ptwo_text:
                MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Dialog_Ptwo_Click);
                FBEvent.logFBEvent(FBEventTypes.caricatures_filters_2ppl);
                //两个人处于不可选状态时给出提示
                if (twoText.isActivated()) {
                    new SystemBlackToast(activity, activity.getString(R.string.comics_filters_gendernotice));
                    return;
                }
                applyStatus(ComicFilterStatus.PEOPLE_TWO, twoText.isSelected());
                break;
            case R.id.comic_filter_dialog_pmore_text:
                //多个人处于不可选状态时给出提示
                if (moreText.isActivated()) {
                    new SystemBlackToast(activity, activity.getString(R.string.comics_filters_gendernotice));
                    return;
                }
                MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Dialog_Pmore_Click);
                FBEvent.logFBEvent(FBEventTypes.caricatures_filters_4moreppl);
                applyStatus(ComicFilterStatus.PEOPLE_MORE, moreText.isSelected());
                break;
        }
    }

    /**
     * 成员点击后，处理其他成员的状态
     *
     * @param status 当前点击的成员
     * @param isOff  当前点击的成员是否为已勾选
     */
    private void applyStatus(ComicFilterStatus status, boolean isOff) {
        //如果成员当前为已勾选，被点击后需要取消勾选
        if (isOff) {
            // When unchecking, each case sets the remaining items back into a consistent state
            // instead of only clearing the tapped item.
            switch (status) {
                //取消勾选女生：若男生仍勾选，保持男生和一个人勾选，两个人和多个人不可选；
                //否则男女、两个人、多个人都恢复中立，一个人保持勾选
                case FEMALE:
                    // Example: female and male are both checked and female is tapped. Male and one
                    // person stay checked, and two and more stay unavailable. If male was not
                    // checked, everything returns to neutral except one person, which stays
                    // checked.
                    if (maleText.isSelected()) {
                        setNormalState(femaleText);
                        setSelectedState(maleText);
                        setSelectedState(oneText);
                        setActivatedState(twoText);
                        setActivatedState(moreText);
                    } else {
                        setNormalState(femaleText);
                        setNormalState(maleText);
                        setSelectedState(oneText);
                        setNormalState(twoText);
                        setNormalState(moreText);
                    }
                    break;
                case MALE:
                    // Mirror of the FEMALE case with the genders swapped.
                    if (femaleText.isSelected()) {
                        setSelectedState(femaleText);
                        setNormalState(maleText);
                        setSelectedState(oneText);
                        setActivatedState(twoText);
                        setActivatedState(moreText);
                    } else {
                        setNormalState(femaleText);
                        setNormalState(maleText);
                        setSelectedState(oneText);
                        setNormalState(twoText);
                        setNormalState(moreText);
                    }
                    break;
                //取消勾选一个人，不影响其他成员的状态
                case PEOPLE_ONE:
                    //已经选了男或女时，一个人不能取消
                    if (femaleText.isSelected() || maleText.isSelected()) {
                        // Returning here leaves every view as it was, so one person stays checked
                        // while either gender is checked.
                        return;
                    }
                    setNormalState(oneText);
                    break;
                //取消勾选两个人：若多个人仍勾选，男女保持不可选，否则男女恢复中立
                case PEOPLE_TWO:
                    // Gender stays unavailable while either multi-person item is still checked;
                    // e.g. with two and more both checked, unchecking two keeps male and female
                    // unavailable.
                    if (moreText.isSelected()) {
                        setActivatedState(femaleText);
                        setActivatedState(maleText);
                    } else {
                        setNormalState(femaleText);
                        setNormalState(maleText);
                    }
                    setNormalState(twoText);
                    break;
                //取消勾选多个人：若两个人仍勾选，男女保持不可选，否则男女恢复中立
                case PEOPLE_MORE:
                    // Mirror of PEOPLE_TWO with two and more swapped.
                    if (twoText.isSelected()) {
                        setActivatedState(femaleText);
                        setActivatedState(maleText);
                    } else {
                        setNormalState(femaleText);
                        setNormalState(maleText);
                    }
                    setNormalState(moreText);
                    break;
            }
            //如果成员当前为未勾选，被点击后需要勾选
        } else {
            // When checking, the tapped item becomes selected and the items that conflict with it
            // become unavailable. Other items are left as they are; e.g. checking two people after
            // one person keeps one person checked.
            switch (status) {
                //勾选女生或男生时，连带勾选一个人，两个人和多个人变为不可选
                case FEMALE:
                    // Checking a gender also checks one person, while two and more become
                    // unavailable alongside it.
                    setSelectedState(femaleText);
                    setSelectedState(oneText);
                    setActivatedState(twoText);
                    setActivatedState(moreText);
                    break;
                case MALE:
                    setSelectedState(maleText);
                    setSelectedState(oneText);
                    setActivatedState(twoText);
                    setActivatedState(moreText);
                    break;
                //如果勾选的是一个人，不影响其他成员的状态
                case PEOPLE_ONE:
                    setSelectedState(oneText);
                    break;
                //如果勾选的是两个人，同时 男生和女生 变为不可选
                case PEOPLE_TWO:
                    setActivatedState(femaleText);
                    setActivatedState(maleText);
                    setSelectedState(twoText);
                    break;
                //如果勾选的是多个人，同时 男生和女生 变为不可选
                case PEOPLE_MORE:
                    setActivatedState(femaleText);
                    setActivatedState(maleText);
                    setSelectedState(moreText);
                    break;
            }
        }
    }

    /**
     * 设置成员勾选状态
     */
    private void setSelectedState(View view) {
        // Each state helper writes both flags, so through these helpers an item is never both
        // checked and unavailable at once.
        view.setActivated(false);
        view.setSelected(true);
    }

    /**
     * 设置成员不可选状态
     */
    private void setActivatedState(View view) {
        // Activated marks an item as unavailable; onClick refuses to toggle it and shows a notice.
        view.setSelected(false);
        view.setActivated(true);
    }

    /**
     * 设置成员未选中状态
     */
    private void setNormalState(View view) {
        view.setSelected(false);
        view.setActivated(false);
    }

    /**
     * 获取当前勾选的成员
     */
    private List<ComicFilterStatus> getSelectedStatuses() {
        // Reads only the selected flag, so unavailable items are never reported; the order is
        // always female, male, one, two, more.
        List<ComicFilterStatus> list = new ArrayList<ComicFilterStatus>();
        if (femaleText.isSelected()) {
            list.add(ComicFilterStatus.FEMALE);
        }
        if (maleText.isSelected()) {
            list.add(ComicFilterStatus.MALE);
        }
        if (oneText.isSelected()) {
            list.add(ComicFilterStatus.PEOPLE_ONE);
        }
        if (twoText.isSelected()) {
            list.add(ComicFilterStatus.PEOPLE_TWO);
        }
        if (moreText.isSelected()) {
            list.add(ComicFilterStatus.PEOPLE_MORE);
        }
        return list;
    }

    /**
     * 父组件传入默认的选中成员，
     * 根据当前成员应用对应的功能约束是否可选择
     */
    private void applyStatuses(List<ComicFilterStatus> statuses) {
        // Entries are applied in list order with the same rules as checking by tap, and later
        // entries can override earlier ones. Example: [FEMALE, PEOPLE_TWO] first checks female and
        // one and disables two and more. It then disables both genders and checks two, leaving one
        // and two checked and female, male and more unavailable.
        for (ComicFilterStatus status : statuses) {
            switch (status) {
                case FEMALE:
                    setSelectedState(femaleText);
                    setSelectedState(oneText);
                    setActivatedState(twoText);
                    setActivatedState(moreText);
                    break;
                case MALE:
                    setSelectedState(maleText);
                    setSelectedState(oneText);
                    setActivatedState(twoText);
                    setActivatedState(moreText);
                    break;
                case PEOPLE_ONE:
                    setSelectedState(oneText);
                    break;
                case PEOPLE_TWO:
                    setActivatedState(femaleText);
                    setActivatedState(maleText);
                    setSelectedState(twoText);
                    break;
                case PEOPLE_MORE:
                    setActivatedState(femaleText);
                    setActivatedState(maleText);
                    setSelectedState(moreText);
                    break;
            }
        }
    }
}
