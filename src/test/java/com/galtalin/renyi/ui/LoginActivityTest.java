package com.galtalin.renyi.ui;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.utils.SPNewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends JobTest {

    @Test
    public void logInStoresTheAccountAndOpensMain() throws Exception {
        logIn("13800138000", "abc123");
        // The preference file named USER_SP_NAME, where login stores the user id, the bound
        // student's id 101, the auth flag and the typed password.
        SPNewUtils sp = new SPNewUtils(RuntimeEnvironment.getApplication(), "USER_SP_NAME");
        assertEquals("1", sp.getString("uId"));
        assertEquals("101", sp.getString("student_id"));
        assertEquals("1", sp.getString("isAuth"));
        assertEquals("abc123", sp.getString("pwd"));
    }

    @Test
    public void wrongPasswordToastsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "13800138000");
        type(login, R.id.pwd, "wrong123");
        click(login, R.id.login_view);
        // This toast only follows the server's reply, so the test runs the main looper until it
        // appears.
        waitForToast("密码错误");
    }

    @Test
    public void badPhoneOrPasswordToastsWithoutAsking() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "2380013800");
        type(login, R.id.pwd, "abc123");
        click(login, R.id.login_view);
        // Read straight after the click with no waiting, so the toast must be shown within the
        // click itself.
        assertEquals("输入的手机号不合法", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email, "13800138000");
        type(login, R.id.pwd, "abc12_");
        click(login, R.id.login_view);
        assertEquals("输入的密码不合法", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt started MainActivity or any other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
