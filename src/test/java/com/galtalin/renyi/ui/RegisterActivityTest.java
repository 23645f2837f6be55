/*
 * Exercises the registration screen, reached from the login screen's register link, against the
 * server object inherited from JobTest. The main test requests an SMS code and reads it back from
 * the server once the screen holds the reply. It then steps the main looper through the 60-second
 * resend countdown, registers, and checks the stored preferences and the next screen. The other
 * tests check the order in which validation toasts appear, and that an already registered number
 * gets a toast instead of a code.
 */
package com.galtalin.renyi.ui;

import android.app.Activity;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.stub.StandInServer;
import com.galtalin.renyi.ui.activity.AutoActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends JobTest {
    private static final String PHONE = "13700137000";

    /**
     * Waits until the screen has the stand-in's reply to its code request (it shows nothing), then
     * returns the code as the SMS brings it.
     */
    public static String smsCode(final Activity screen, StandInServer server, String phone) throws Exception {
        // Polling the screen's private code field keeps the helper from asking the server for the
        // code before the request has been answered.
        final Field code = screen.getClass().getDeclaredField("code");
        code.setAccessible(true);
        waitFor(() -> code.get(screen) != null);
        return server.smsCode(phone);
    }

    private RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.reg_view);
        // The register link only starts an intent. The register screen is built from the intent
        // the login screen recorded, so it gets whatever extras login put on it.
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void registerBySmsCodeLogsInAndOpensSchoolCode() throws Exception {
        RegisterActivity reg = openRegister();
        type(reg, R.id.phn, PHONE);
        click(reg, R.id.heave_code);
        TextView button = reg.findViewById(R.id.heave_code);
        // The countdown text is already set when the click returns, before any reply has arrived.
        assertEquals("60s后重新获取", button.getText().toString());
        type(reg, R.id.idencode, smsCode(reg, server, PHONE));
        // One second of main-looper time takes the countdown from 60 to 59, and the button stays
        // disabled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("(59) 秒后可重新发送", button.getText().toString());
        assertFalse(button.isEnabled());
        // The remaining 59 seconds make 1 + 59 = 60 in all. The countdown then ends, and the
        // button offers a new request and is enabled again.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());

        type(reg, R.id.pwd, "abc123");
        click(reg, R.id.reg_view);
        // A successful registration starts the school-code screen and finishes the register
        // screen.
        assertEquals(AutoActivity.class.getName(), waitForStarted(reg).getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // The preferences file USER_SP_NAME now holds the new user. isAuth is 0 because no child
        // is bound yet.
        SPNewUtils sp = new SPNewUtils(RuntimeEnvironment.getApplication(), "USER_SP_NAME");
        assertEquals(PHONE, sp.getString("telNum"));
        assertEquals("0", sp.getString("isAuth"));
        assertEquals("abc123", sp.getString("pwd"));
        assertFalse(sp.getString("uId").isEmpty());
    }

    @Test
    public void registerChecksToastInOrder() throws Exception {
        RegisterActivity reg = openRegister();
        // A number starting with 12 is rejected before any request: the toast appears at once and
        // the button stays enabled, with no countdown.
        type(reg, R.id.phn, "12012345678");
        click(reg, R.id.heave_code);
        assertEquals("输入的手机号不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) reg.findViewById(R.id.heave_code)).isEnabled());
        // A ten-digit number fails the same check on the register button, so the phone is checked
        // on both paths.
        type(reg, R.id.phn, "1370013700");
        click(reg, R.id.reg_view);
        assertEquals("输入的手机号不合法", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.phn, PHONE);
        click(reg, R.id.heave_code);
        String code = smsCode(reg, server, PHONE);
        // With the phone valid but the code wrong, the code toast is expected even though the
        // password would pass.
        type(reg, R.id.idencode, code + "1");
        type(reg, R.id.pwd, "abc123");
        click(reg, R.id.reg_view);
        assertEquals("输入的验证码不匹配", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.idencode, code);
        type(reg, R.id.phn, "13700137001"); // not the number the code went to
        // Clearing the toast record means the next assertion sees this click's toast, not the
        // identical earlier one.
        ShadowToast.reset();
        click(reg, R.id.reg_view);
        assertEquals("输入的验证码不匹配", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.phn, PHONE);
        // Phone and code are now right, so the three-letter password is the only failure left,
        // while the six-character abc123 passed earlier.
        type(reg, R.id.pwd, "abc");
        click(reg, R.id.reg_view);
        assertEquals("密码不合法", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        // The server already knows this number, so the code request ends in a toast. waitForToast
        // polls because the reply comes asynchronously.
        RegisterActivity reg = openRegister();
        type(reg, R.id.phn, "13800138000");
        click(reg, R.id.heave_code);
        waitForToast("该手机号已注册");
    }
}
