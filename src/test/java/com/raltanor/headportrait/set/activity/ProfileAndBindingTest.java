package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.common.country.CountryCodeHelper;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.register.RegisterActivty;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.RefreshUserInfoRequest;
import com.raltanor.headportrait.set.util.CommonUti;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.AppServer;

/**
 * The profile page and the screens that bind an e-mail address or phone number to the signed-in
 * account, started as the profile, the visitor prompt and the country list start them; what they
 * send reaches the server replacement. The binding screens fail the signature check as they open
 * (activities.BaseActivity) and finish, so their confirm dialogs, which refuse a finishing screen,
 * never show: what they check before the dialog is what a user meets.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndBindingTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    private static void signIn(String name) throws InterruptedException {
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), name);
    }

    private static long loginChanges() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(i -> "loginchanged".equals(i.getAction())).count();
    }

    private static JSONObject user(String name) {
        return server.store.first("users", u -> name.equals(u.getString("userName")));
    }

    /** Types the account and taps submit, past the screens' one-second double-tap guard. */
    private static void submit(EditText input, View button, String account) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        input.setText(account);
        button.performClick();
    }

    @Test
    public void theProfileShowsTheUserAndSavesAChosenGender() throws Exception {
        signIn("profiler");
        long answered = loginChanges() + 1;
        DetailUserActivity page = Robolectric.buildActivity(DetailUserActivity.class).setup().get();
        TextView name = page.findViewById(R.id.usetDetail_nickName);
        // the page asks the server for the profile as it opens, and the answer puts the gender
        // choice back: choose once it has come (each profile answer tells "loginchanged"), since
        // the dialog's OK runs on the next turn of the main loop, where the answer could come first
        TestWait.until(5000, () -> loginChanges() == answered && "profiler".equals(name.getText().toString()));
        assertEquals("" + user("profiler").getIntValue("id"), ((TextView) page.findViewById(R.id.usetDetail_ID)).getText().toString());
        assertEquals(page.getString(R.string.profile_not_set), ((TextView) page.findViewById(R.id.user_detail_birth)).getText().toString());

        page.findViewById(R.id.set_gender).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choice.getListView()).performItemClick(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView gender = page.findViewById(R.id.user_detail_gender);
        String female = page.getString(R.string.community_female_detail);
        TestWait.until(5000, () -> female.equals(gender.getText().toString()));
        assertEquals("F", user("profiler").getString("gender"));
    }

    /** A birthday picked in the profile's dialog is saved and shown; the dialog opens again for a second pick. */
    @Test
    public void theProfileSavesTwoPickedBirthdaysOneAfterTheOther() throws Exception {
        signIn("birthday");
        long answered = loginChanges() + 1;
        DetailUserActivity page = Robolectric.buildActivity(DetailUserActivity.class).setup().get();
        TextView name = page.findViewById(R.id.usetDetail_nickName);
        TestWait.until(5000, () -> loginChanges() == answered && "birthday".equals(name.getText().toString()));
        TextView birth = page.findViewById(R.id.user_detail_birth);
        for (int[] date : new int[][]{{1990, 4, 12}, {1985, 0, 3}}) {
            page.findViewById(R.id.birth_RL).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((DatePicker) dialog.findViewById(R.id.mDatePicker)).updateDate(date[0], date[1], date[2]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String shown = page.getUserInfoBirth(page, "" + date[0], "" + (date[1] + 1), "" + date[2]);
            TestWait.until(5000, () -> shown.equals(birth.getText().toString()));
            assertEquals("" + date[0], user("birthday").getString("birthYear"));
        }
        assertEquals("1", user("birthday").getString("birthMonth"));
        assertEquals("3", user("birthday").getString("birthDay"));
    }

    /** A birthday never set still shows "not set" after the Me page refreshed the profile from the older service. */
    @Test
    public void aBirthdayNeverSetStaysUnsetAfterTheMePageRefreshesTheProfile() throws Exception {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        RegisterActivty signUp = Robolectric.buildActivity(RegisterActivty.class).setup().get(); // the older pages' e-mail sign-up
        ((TextView) signUp.findViewById(R.id.activity_login_account_input)).setText("unborn@example.org");
        ((TextView) signUp.findViewById(R.id.activity_login_password_input)).setText("secret12");
        ((TextView) signUp.findViewById(R.id.activity_register_confirm_password_input)).setText("secret12");
        signUp.findViewById(R.id.activity_login_delete_account).performClick();
        TestWait.until(5000, signUp::isFinishing);
        final boolean[] refreshed = {false};
        PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        new RefreshUserInfoRequest(me).request(bean -> refreshed[0] = true); // as the Me page does as it starts
        TestWait.until(5000, () -> refreshed[0]);
        DetailUserActivity page = Robolectric.buildActivity(DetailUserActivity.class).setup().get();
        assertEquals(page.getString(R.string.profile_not_set), ((TextView) page.findViewById(R.id.user_detail_birth)).getText().toString());
    }

    /** The profile's Log out, confirmed, signs the user out: the server's session ends and the page closes. */
    @Test
    public void theProfilesLogOutSignsTheUserOut() throws Exception {
        signIn("leaver");
        DetailUserActivity page = Robolectric.buildActivity(DetailUserActivity.class).setup().get();
        page.findViewById(R.id.set_log_in_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int id = user("leaver").getIntValue("id");
        TestWait.until(5000, page::isFinishing);
        assertFalse(UserInfoManager.isLogin());
        assertNull(server.store.first("sessions", s -> s.getIntValue("userId") == id));
    }

    @Test
    public void bindingAnEmailRefusesABadFormAndAnAddressWithAnAccount() throws Exception {
        signIn("taken@example.org");
        signIn("binder");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BindPhoneAndEmailActivity.class)
                .putExtra(CommonUti.EntryActivityType, CommonUti.Entry_Type_userDetatil_email).putExtra("title", "E-mail");
        BindPhoneAndEmailActivity page = Robolectric.buildActivity(BindPhoneAndEmailActivity.class, open).setup().get();
        EditText input = page.findViewById(R.id.bind_user);
        TextView error = page.findViewById(R.id.bind_error);

        submit(input, page.findViewById(R.id.bind_submit), "not-an-address");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(R.string.email_format), error.getText().toString());

        submit(input, page.findViewById(R.id.bind_submit), "taken@example.org");
        String taken = page.getString(R.string.retry_input_email);
        TestWait.until(5000, () -> error.getVisibility() == View.VISIBLE && taken.equals(error.getText().toString()));
    }

    @Test
    public void aVisitorCannotBindAnAddressThatHasAnAccount() throws Exception {
        signIn("taken@example.org");
        signIn("visitor");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VisitorBindPhoneAndEmailActivity.class)
                .putExtra(CommonUti.BINDING_TYPE, CommonUti.BINDING_EMAIL);
        VisitorBindPhoneAndEmailActivity page = Robolectric.buildActivity(VisitorBindPhoneAndEmailActivity.class, open).setup().get();
        TextView error = page.findViewById(R.id.bind_error);

        submit(page.findViewById(R.id.bind_user), page.findViewById(R.id.bind_submit), "taken@example.org");
        String taken = page.getString(R.string.retry_input_email);
        TestWait.until(5000, () -> error.getVisibility() == View.VISIBLE && taken.equals(error.getText().toString()));
    }

    @Test
    public void theVisitorPromptOpensTheEmailBinding() throws Exception {
        signIn("prompted");
        UserBindingActivity prompt = Robolectric.buildActivity(UserBindingActivity.class).setup().get();
        prompt.findViewById(R.id.set_foreign_email).performClick();
        Intent next = shadowOf(prompt).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VisitorBindPhoneAndEmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CommonUti.BINDING_EMAIL, next.getStringExtra(CommonUti.BINDING_TYPE));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void changingTheEmailRefusesTheCurrentOneAndOneBoundElsewhere() throws Exception {
        server.store.insert("users", new JSONObject().fluentPut("userName", "owner").fluentPut("email", "bound@example.org"));
        signIn("changer");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SetChangePhoneActivity.class)
                .putExtra(CommonUti.EntryActivityType, CommonUti.EntryActivityType_userDetatil_email)
                .putExtra(CountryCodeHelper.EMAIL_EXTRA, "old@example.org");
        SetChangePhoneActivity page = Robolectric.buildActivity(SetChangePhoneActivity.class, open).setup().get();
        EditText input = page.findViewById(R.id.bind_phone);
        TextView error = page.findViewById(R.id.bind_error);
        String same = page.getString(2131100453);

        submit(input, page.findViewById(R.id.bind_submit), "old@example.org");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(same, error.getText().toString());

        submit(input, page.findViewById(R.id.bind_submit), "bound@example.org");
        assertEquals(View.GONE, error.getVisibility());
        TestWait.until(5000, () -> error.getVisibility() == View.VISIBLE && same.equals(error.getText().toString()));
    }

    @Test
    public void tappingTheFieldDoesNotSwallowTheNextSubmit() throws Exception {
        signIn("tapper");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SetChangePhoneActivity.class)
                .putExtra(CommonUti.EntryActivityType, CommonUti.EntryActivityType_userDetatil_email)
                .putExtra(CountryCodeHelper.EMAIL_EXTRA, "old@example.org");
        SetChangePhoneActivity page = Robolectric.buildActivity(SetChangePhoneActivity.class, open).setup().get();
        EditText input = page.findViewById(R.id.bind_phone);
        TextView error = page.findViewById(R.id.bind_error);

        input.performClick();
        input.setText("old@example.org");
        page.findViewById(R.id.bind_submit).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(2131100453), error.getText().toString());
    }
}
