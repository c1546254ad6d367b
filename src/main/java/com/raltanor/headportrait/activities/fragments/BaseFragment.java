/*
 * Fragment base class that notifies an optional listener each time the fragment starts, but only
 * when it is not hidden. A hidden fragment's start triggers no callback, and with no listener set
 * onStart behaves like the default.
 */
package com.raltanor.headportrait.activities.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    @Override
    public void onStart() {
        super.onStart();
        if (!this.isHidden()){
            if (startListener != null){
                startListener.onFragmentStart();
            }
        }
    }

    public interface OnStartListener{
        void onFragmentStart();
    }
    private OnStartListener startListener;

    public void setOnStartListener(OnStartListener listener){
        this.startListener = listener;
    }
}
