package com.raltanor.headportrait;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The toasts a test's screen shows, read by the text view of their layout, so that a late toast of another test's thread is passed over. */
public final class TestToasts {

    /** The texts of the toasts shown so far whose view holds the given text view, oldest first. */
    public static List<String> said(int textViewId) {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(textViewId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
