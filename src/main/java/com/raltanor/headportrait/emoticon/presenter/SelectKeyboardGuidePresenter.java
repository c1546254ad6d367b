/*
 * Drives a keyboard-setup guide through page statuses held in a SelectkeyboardGuideModel.
 * Construction links the presenter to its view via setPresenter, then starts the model at
 * ONE_DOING and shows that state. updatePageStatus stores a status, refreshes the view, and for
 * any *_FINISHED status also calls btnDelayed. start logs an event for the current DOING status
 * and calls openSettingIME, selectIME or selectLanguage; other statuses do nothing.
 */
package com.raltanor.headportrait.emoticon.presenter;

import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.emoticon.contract.SelectKeyboardGuideContract;
import com.raltanor.headportrait.emoticon.model.SelectkeyboardGuideModel;

public class SelectKeyboardGuidePresenter implements SelectKeyboardGuideContract.Presenter {
    SelectKeyboardGuideContract.View view;
    SelectkeyboardGuideModel model;


    private SelectKeyboardGuidePresenter(SelectKeyboardGuideContract.View view) {
        this.view = view;
        // The view gets the presenter before init runs, and init then calls changeUIResource on
        // that same view.
        view.setPresenter(this);
        init();
    }

    /**
     * create keeps no reference to the new presenter; the view reaches it only through
     * setPresenter.
     */
    public static void create(SelectKeyboardGuideContract.View view) {
        new SelectKeyboardGuidePresenter(view);
    }

    /** The guide screen's name for create. */
    public static void init(SelectKeyboardGuideContract.View view) {
        create(view);
    }

    @Override
    public void updatePageStatus(SelectkeyboardGuideModel.PageStatus status) {
        // model must already exist, which the constructor ensures through init.
        model.pageStatus = status;
        view.changeUIResource(status);
        if (status == SelectkeyboardGuideModel.PageStatus.ONE_FINISHED || status == SelectkeyboardGuideModel.PageStatus.TWO_FINISHED
                || status == SelectkeyboardGuideModel.PageStatus.THERE_FINISHED) {
            view.btnDelayed(status);
        }
    }

    @Override
    public void start() {
        switch (model.pageStatus) {
            case ONE_DOING:
                FBEvent.logEvent(FBEventTypes.Keyboard_GetAiMee_1);
                view.openSettingIME();
                break;

            case TWO_DOING:
                FBEvent.logEvent(FBEventTypes.Keyboard_GetAiMee_2);
                view.selectIME();
                break;

            case THERE_DOING1:
                FBEvent.logEvent(FBEventTypes.Keyboard_GetAiMee_3);
                view.selectLanguage();
                break;

            // The second language step logs the same event and calls the same view method as
            // THERE_DOING1.
            case THERE_DOING2:
                FBEvent.logEvent(FBEventTypes.Keyboard_GetAiMee_3);
                view.selectLanguage();
                break;
            default:
                break;
        }

    }

    @Override
    public void stop() {
        view.onFinish();
    }


    /**
     * Calling this again replaces the model and returns the guide to ONE_DOING.
     */
    public void initModel() {
        model = new SelectkeyboardGuideModel();
        model.pageStatus = SelectkeyboardGuideModel.PageStatus.ONE_DOING;
        view.changeUIResource(SelectkeyboardGuideModel.PageStatus.ONE_DOING);
    }


    public void init() {
        initModel();
    }
}
