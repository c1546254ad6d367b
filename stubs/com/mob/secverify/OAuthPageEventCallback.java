// Stand-in for the Mob SDK (com.mob: MobSDK, SecVerify one-tap phone sign-in, tools), which only its maker's own repository serves.
// The sign-in page's events; the page never opens here, so none of them is ever reported.
package com.mob.secverify;

public interface OAuthPageEventCallback {
    void initCallback(OAuthPageEventResultCallback callback);

    interface PageEvent {
        void handle();
    }

    interface CheckboxStatusChanged {
        void handle(boolean checked);
    }

    class OAuthPageEventResultCallback {
        public void pageOpenCallback(PageEvent event) {}

        public void loginBtnClickedCallback(PageEvent event) {}

        public void agreementPageClosedCallback(PageEvent event) {}

        public void agreementPageOpenedCallback(PageEvent event) {}

        public void cusAgreement1ClickedCallback(PageEvent event) {}

        public void cusAgreement2ClickedCallback(PageEvent event) {}

        public void checkboxStatusChangedCallback(CheckboxStatusChanged event) {}

        public void pageCloseCallback(PageEvent event) {}
    }
}
