package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import com.raltanor.networks.listeners.BaseReqListener;

class ContentFragment$7 extends BaseReqListener {

    // Passes the fragment on only while the gate reports a positive value.
    public static void notifyFragment(Object o) {
        if (CallGate.state()
                > 0) {
            // A null argument passes the cast; any other non-ContentFragment throws
            // ClassCastException.
            ContentFragment.dispatchResult((ContentFragment) o);
        }
    }
}
