package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.customview.SendMessagePicView;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import server.AppServer;

/**
 * The post screen, opened as the topic's page opens it (its topic and activity ids) with a text:
 * sending it stores the post in the topic on the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicSendMessageActivityTest {

    @Test
    public void sendingPostsTheTextInTheTopic() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "poster7");
        int me = UserInfoManager.instance().getUserIntId();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicSendMessageActivity.class)
                .putExtra("PARAM_TOPICUID", "T2").putExtra("PARAM_ACTIVEUID", "A2").putExtra("EDIT_TEXT", "my summer face");
        CommunityTopicSendMessageActivity send = Robolectric.buildActivity(CommunityTopicSendMessageActivity.class, open).setup().get();
        send.findViewById(R.id.sendmessage_content_add).performClick();
        TestWait.until(10000, () -> server.store.count("posts", p -> p.getIntValue("userId") == me && "T2".equals(p.getString("topicUid"))
                && "my summer face".equals(p.getString("content"))) == 1);
    }

    @Test
    public void aPostedGifIsAnsweredBackAsGif() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "poster7");
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wave.gif");
        Files.write(gif.toPath(), Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicSendMessageActivity.class).putExtra("PARAM_TOPICUID", "T2")
                .putExtra("PARAM_ACTIVEUID", "A2").putExtra("EDIT_TEXT", "my wave").putExtra("PARAM_PIC_URL", Uri.fromFile(gif).toString());
        CommunityTopicSendMessageActivity send = Robolectric.buildActivity(CommunityTopicSendMessageActivity.class, open).setup().get();
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SendMessageCache");
        TestWait.until(10000, () -> kept.list() != null && kept.list().length == 1);
        send.findViewById(R.id.sendmessage_content_add).performClick();
        TestWait.until(10000, () -> server.store.count("posts", p -> "my wave".equals(p.getString("content"))) == 1);

        // the topic's posts as the post list reads them: the picture's imagetype
        URL topic = new URL("http://127.0.0.1:" + server.port() + "/community.example/CommunityTopicContentUrl?topicuid=T2");
        JSONObject mine = JSON.parseObject(new String(topic.openStream().readAllBytes(), "UTF-8")).getJSONArray("Post_List").stream()
                .map(p -> (JSONObject) p).filter(p -> p.getJSONObject("PostContent").toJSONString().contains("my wave")).findFirst().get();
        assertEquals("gif", mine.getJSONObject("PostImageList").getJSONArray("imagelist").getJSONObject(0).getString("imagetype"));
    }

    @Test
    public void aTwoPicturePostKeepsBothPicturesInOrderFullSize() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "poster9");
        // the first picture as the album leaves it in the shared list, the second as the test above picks its one. The screen keeps
        // each under the time in ms: the first is a photo's size (trailing bytes after the PNG), so that the two are not kept in one ms
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), Arrays.copyOf(Files.readAllBytes(new File("stubs/server/data/files/res/E0101.png").toPath()), 4 << 20));
        ActivityController.GetInstance().appraisalInfo.getAlUri().add(Uri.fromFile(photo));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicSendMessageActivity.class).putExtra("PARAM_TOPICUID", "T2")
                .putExtra("PARAM_ACTIVEUID", "A2").putExtra("EDIT_TEXT", "my two faces")
                .putExtra("PARAM_PIC_URL", Uri.fromFile(new File("stubs/server/data/files/res/T1.png")).toString());
        CommunityTopicSendMessageActivity send = Robolectric.buildActivity(CommunityTopicSendMessageActivity.class, open).setup().get();
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SendMessageCache");
        TestWait.until(10000, () -> kept.list() != null && kept.list().length == 2);
        send.findViewById(R.id.sendmessage_content_add).performClick();
        TestWait.until(10000, () -> server.store.count("posts", p -> "my two faces".equals(p.getString("content"))) == 1);

        // the post's pictures as its page reads them: the photo (which the screen sends as a smaller copy) and the picture, whole
        URL topic = new URL("http://127.0.0.1:" + server.port() + "/community.example/CommunityTopicContentUrl?topicuid=T2");
        JSONArray pictures = JSON.parseObject(new String(topic.openStream().readAllBytes(), "UTF-8")).getJSONArray("Post_List").stream()
                .map(p -> (JSONObject) p).filter(p -> p.getJSONObject("PostContent").toJSONString().contains("my two faces")).findFirst().get()
                .getJSONObject("PostImageList").getJSONArray("imagelist");
        assertEquals(2, pictures.size());
        assertEquals(240, android.graphics.BitmapFactory.decodeStream(new URL(pictures.getJSONObject(0).getString("path")).openStream()).getWidth());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/res/T1.png").toPath()),
                new URL(pictures.getJSONObject(1).getString("path")).openStream().readAllBytes());
    }

    /** Pictures shown again from a shorter list (as when a too-large GIF is dropped) show that list, not the old pictures. */
    @Test
    public void picturesShownAgainShowTheNewList() throws Exception {
        AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "poster7");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicSendMessageActivity.class)
                .putExtra("PARAM_TOPICUID", "T2").putExtra("PARAM_ACTIVEUID", "A2");
        CommunityTopicSendMessageActivity send = Robolectric.buildActivity(CommunityTopicSendMessageActivity.class, open).setup().get();
        SendMessagePicView pictures = send.findViewById(R.id.sendmessage_editmessageimage);
        Uri small = Uri.fromFile(new File("stubs/server/data/files/res/T1.png")); // 48 px
        Uri large = Uri.fromFile(new File("stubs/server/data/files/res/E0101.png")); // 240 px
        pictures.setAlUri(new ArrayList<>(Arrays.asList(small, large)));
        pictures.setAlUri(new ArrayList<>(Arrays.asList(large)));
        ImageView first = pictures.findViewById(0); // the first slot: the large picture, halved to fit a quarter of the screen
        assertEquals(120, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
    }
}
