package com.raltanor.headportrait.template.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateSendMessageActivityTest {

    /** The message screen the comic's share to the square opens counts what is typed and cuts it at 140 characters. */
    @Test
    public void theMessageIsCountedAndCutAt140() {
        Intent intent = new Intent().putExtra("INTNET_IMAGE_PATH", "/nonexistent/comic.jpg").putExtra("INTNET_FILE_PATH", "/nonexistent/avatar.dat");
        TemplateSendMessageActivity page = Robolectric.buildActivity(TemplateSendMessageActivity.class, intent).setup().get();
        EditText message = page.findViewById(R.id.template_sendmessage_text);

        message.setText("hello");
        assertEquals("5", ((TextView) page.findViewById(R.id.edittext_count)).getText().toString());
        message.setText(new String(new char[150]).replace('\0', 'a'));
        assertEquals(140, message.length());
        assertEquals("140", ((TextView) page.findViewById(R.id.edittext_count)).getText().toString());
    }
}
