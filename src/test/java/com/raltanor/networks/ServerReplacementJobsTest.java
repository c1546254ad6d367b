package com.raltanor.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltanor.headportrait.aanewrequest.SSConstants;
import com.raltanor.headportrait.aanewrequest.SSRequestClient;
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowItem;
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResult;
import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchNewCE;
import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchNewCEResult;
import com.raltanor.headportrait.anewrequests.serverbeans.user.GetUserInfoResult;
import com.raltanor.headportrait.anewrequests.serverbeans.user.LoginResult;
import com.raltanor.networks.listeners.BaseReqListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import server.AppServer;

/**
 * The newer API's jobs (search, sign-in, publishing a work, the profile) sent through SSConstants and
 * SSRequestClient to the server replacement, read back as the app's beans.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerReplacementJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static BaseRequestClient.Builder ss(SSConstants constants) {
        return SSRequestClient.newBuilder().setConstants(constants).isSync(true);
    }

    private static void send(BaseRequestClient.Builder builder, BaseReqListener<?> listener) {
        builder.listener(listener).build().startRequest();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A search answers only catalog resources whose keywords hold the word, and none for a word none has. */
    @Test
    public void searchAnswersMatchingResourcesOnly() {
        final SearchNewCEResult[] got = new SearchNewCEResult[2];
        String[] words = {"party", "nosuchword"};
        for (int i = 0; i < words.length; i++) {
            final int at = i;
            send(ss(SSConstants.SearchResource).addKeyValue("keyword", words[i]).addKeyValue("resourceType", "0"),
                    new BaseReqListener<SearchNewCEResult>() {
                        @Override
                        public void onSuccess(SearchNewCEResult result) {
                            got[at] = result;
                        }
                    });
        }
        Set<String> codes = new TreeSet<>();
        for (SearchNewCE found : got[0].getResponse()) {
            codes.add(found.getResourceCode());
            assertEquals("res/" + found.getResourceCode() + ".png", found.getPreviewPath());
        }
        assertEquals(new TreeSet<>(Arrays.asList("C0121", "E0113", "E0114", "E0115")), codes);
        assertTrue(got[1].getResponse().isEmpty());
    }

    /** An unknown or ended session is answered -100, on which the app drops its stored user. */
    @Test
    public void unknownTokenIsRefusedWithMinus100() {
        final GetUserInfoResult[] profile = new GetUserInfoResult[1];
        send(ss(SSConstants.GetProfile).addKeyValue("token", "nosuchtoken"), new BaseReqListener<GetUserInfoResult>() {
            @Override
            public void onSuccess(GetUserInfoResult result) {
                profile[0] = result;
            }
        });
        assertEquals(-100, profile[0].getStatusCode());
    }

    private static LoginResult.LoginResponse signIn(String name) {
        final LoginResult[] login = new LoginResult[1];
        send(ss(SSConstants.UserLogin).addKeyValue("loginType", "MOBPHONE").addKeyValue("userName", name)
                .addKeyValue("password", "secret").addKeyValue("device", "Robolectric"), new BaseReqListener<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                login[0] = result;
            }
        });
        return login[0].getResponse();
    }

    /** A follow shows in the other user's followers, read back as the Kotlin FollowItem beans. */
    @Test
    public void followShowsInTheFollowersList() {
        LoginResult.LoginResponse fan = signIn("fan");
        int star = signIn("star").getProfile().getUserId();
        send(ss(SSConstants.GetFollow).addKeyValue("token", fan.getToken()).addKeyValue("targetUserId", String.valueOf(star)),
                new BaseReqListener<SSBaseBeans>() {
                    @Override
                    public void onSuccess(SSBaseBeans result) {
                    }
                });
        final FollowResult[] fans = new FollowResult[1];
        send(ss(SSConstants.GetFollowers).addKeyValue("userId", String.valueOf(star)), new BaseReqListener<FollowResult>() {
            @Override
            public void onSuccess(FollowResult result) {
                fans[0] = result;
            }
        });
        FollowItem item = fans[0].getResponse().getData().get(0);
        assertEquals(fan.getProfile().getUserId(), item.getUserId());
        assertEquals("fan", item.getNickname());
    }
}
