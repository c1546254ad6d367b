package com.raltanor.headportrait.template.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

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

    /** Send posts the text with the picture to the server replacement. */
    @Test
    public void sendPostsTheTextAndThePicture() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "squarer");
        int me = UserInfoManager.instance().getUserIntId();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "comic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent().putExtra("INTNET_IMAGE_PATH", picture.getPath()).putExtra("INTNET_FILE_PATH", "/nonexistent/avatar.dat");
        TemplateSendMessageActivity page = Robolectric.buildActivity(TemplateSendMessageActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.template_sendmessage_text)).setText("my comic");
        page.findViewById(R.id.set_new_user).performClick();
        TestWait.until(10000, () -> server.store.count("posts", p -> p.getIntValue("userId") == me && "my comic".equals(p.getString("content"))
                && p.getJSONArray("images").size() == 1) == 1);
    }
}
