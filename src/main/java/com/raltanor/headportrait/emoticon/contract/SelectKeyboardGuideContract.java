/*
 * Defines the presenter and view pair for a keyboard-selection guide screen. The view offers
 * actions to pick a language, pick or open input-method settings, finish, and swap resources or
 * delay its button per page status; the presenter takes status updates and start/stop calls.
 */
package com.raltanor.headportrait.emoticon.contract;

import com.raltanor.headportrait.emoticon.listenerinterface.BasePresenter;
import com.raltanor.headportrait.emoticon.listenerinterface.BaseView;
import com.raltanor.headportrait.emoticon.model.SelectkeyboardGuideModel;

public interface SelectKeyboardGuideContract {

    interface Presenter extends BasePresenter {

        void updatePageStatus(SelectkeyboardGuideModel.PageStatus status);

        void start();

        void stop();

        /** The guide screen's names: its button acts on the step, its close and back leave. */
        default void nextStep() {
            // Each default only forwards to an abstract method (start, stop, updatePageStatus), so
            // an implementer needs to supply just those three.
            start();
        }

        default void close() {
            stop();
        }

        default void setPageStatus(SelectkeyboardGuideModel.PageStatus status) {
            updatePageStatus(status);
        }

    }

    interface View extends BaseView<Presenter> {

        void selectLanguage();

        void selectIME();

        void openSettingIME();

        void onFinish();

        void changeUIResource(SelectkeyboardGuideModel.PageStatus status);

        void btnDelayed(SelectkeyboardGuideModel.PageStatus status);
    }

}
