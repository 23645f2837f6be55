/*
 * Drives the password screen under Robolectric in its two modes: reset, reached from the login
 * screen, and change, reached from the personal tab. Requests go to the inherited test server.
 * open builds the screen from a start intent and checks the header title that marks the mode.
 * requestCode types a phone, taps the code button and reads back the code the server holds for
 * that phone. submit fills the code and both password fields, then taps the submit row.
 * requestCode must run before submit, because the code belongs to the phone typed first.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.LoginActivity;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.RegisterActivityTest;
import com.galtalin.renyi.utils.SPNewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PwdChangeActivityTest extends JobTest {
    /**
     * The reset test logs in with this phone under its new password afterwards, so the server must
     * know it.
     */
    private static final String PHONE = "13800138000";

    /**
     * Fails here if the title differs, so a wrong mode extra shows up as a title mismatch rather
     * than a later, less clear failure.
     */
    private static PwdChangeActivity open(Intent intent, String title) {
        PwdChangeActivity screen = Robolectric.buildActivity(PwdChangeActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.head_title_tv)).getText().toString());
        return screen;
    }

    private String requestCode(PwdChangeActivity screen, String phone) throws Exception {
        type(screen, R.id.phn, phone);
        click(screen, R.id.heave_code);
        // The returned code is the one the server sent to this phone, so the test types exactly
        // what was issued.
        return RegisterActivityTest.smsCode(screen, server, phone);
    }

    private static void submit(PwdChangeActivity screen, String code, String pwd, String again) {
        type(screen, R.id.idencode, code);
        type(screen, R.id.pwd, pwd);
        type(screen, R.id.pwd_two, again);
        click(screen, R.id.bind_rel);
    }

    @Test
    public void forgottenPasswordIsResetThenLogsInToMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pwd);
        PwdChangeActivity screen = open(shadowOf(login).getNextStartedActivity(), "找回密码");
        String code = requestCode(screen, PHONE);
        type(screen, R.id.phn, "13900139000"); // edited after the code came: the checked number is reset
        submit(screen, code, "newpwd1", "newpwd1");
        waitForToast("修改密码成功");
        assertEquals(MainActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The new password is also written under key pwd in the preferences file named
        // USER_SP_NAME.
        assertEquals("newpwd1", new SPNewUtils(RuntimeEnvironment.getApplication(), "USER_SP_NAME").getString("pwd"));
        // Both logins must succeed: the reset applies to the phone the code was sent to, not the
        // number typed later, and the other account keeps its old password.
        logIn(PHONE, "newpwd1");
        logIn("13900139000", "abc123");
    }

    @Test
    public void changePasswordFromThePersonalTabClosesAndTheTabWorksOnWithTheNewOne() throws Exception {
        PwdChangeActivity screen = open(entry(openTab(R.id.personal_rel, MainActivity.PERSONAL), R.id.change_pwd_rel), "修改密码");
        submit(screen, requestCode(screen, PHONE), "newpwd1", "newpwd1");
        waitForToast("修改密码成功");
        assertTrue(screen.isFinishing());
        // Change mode only finishes and starts no screen, unlike reset mode, which opens the main
        // screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get(); // the app opened anew
        tab(again, R.id.personal_rel, MainActivity.PERSONAL);
        // Every personal-tab entry, including the password one just used, must still open after
        // the change.
        for (int id : new int[]{R.id.my_msg_rel, R.id.class_school_rel, R.id.change_pwd_rel, R.id.homework_rel}) {
            entry(again, id); // each waits for the parent's name, then for the screen the entry opens
        }
    }

    @Test
    public void resetChecksToastAsWritten() throws Exception {
        // The extra edit=forget_pwd selects reset mode directly, without passing through the login
        // screen.
        PwdChangeActivity screen = open(new Intent().putExtra("edit", "forget_pwd"), "找回密码");
        // No phone has been typed yet, so the phone check fails before any code is requested.
        submit(screen, "123456", "newpwd1", "newpwd1");
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        String code = requestCode(screen, PHONE);
        // Each later submit clears the fault before it, so the toasts show the order of checks:
        // code, then length, then special characters, then the repeated password.
        submit(screen, code + "1", "newpwd1", "newpwd1");
        assertEquals("验证码不一致", ShadowToast.getTextOfLatestToast());
        submit(screen, code, "new12", "new12");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        submit(screen, code, "new12!", "new12!");
        assertEquals("密码不包含特殊字符", ShadowToast.getTextOfLatestToast());
        submit(screen, code, "newpwd1", "newpwd2");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Exactly five toasts means each failed submit showed one message and the code request
        // showed none.
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void anUnregisteredPhoneGetsTheServersMessage() throws Exception {
        PwdChangeActivity screen = open(new Intent().putExtra("edit", "forget_pwd"), "找回密码");
        // The server does not know this number, so the code request is refused and its own message
        // is toasted.
        type(screen, R.id.phn, "13700137000");
        click(screen, R.id.heave_code);
        waitForToast("该手机号未注册");
    }
}
