/*
 * Opens the personal tab, waits for the avatar to load, then taps each entry row. For each row it
 * checks which screen is started and which profile extras go with it: birthday, name and sex to
 * the messages screen, school and class to the class screen, and an edit mode to the password
 * screen.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.ClassAndSchoolActivity;
import com.galtalin.renyi.ui.activity.HomeworkListActivity;
import com.galtalin.renyi.ui.activity.MyMsgActivity;
import com.galtalin.renyi.ui.activity.PwdChangeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PersonalFragmentTest extends JobTest {

    @Test
    public void personalTabShowsTheNameAndOpensTheUsersScreens() throws Exception {
        MainActivity main = openTab(R.id.personal_rel, MainActivity.PERSONAL);
        ImageView head = (ImageView) personal(main, "小明妈妈").findViewById(R.id.head_image);
        waitFor(() -> head.getDrawable() instanceof TransitionDrawable); // Glide fades the loaded avatar in
        Intent msg = entry(main, R.id.my_msg_rel);
        assertEquals(MyMsgActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals("2010-05-12", msg.getStringExtra("bunth"));
        assertEquals("小明妈妈", msg.getStringExtra("nameStr"));
        assertEquals("1", msg.getStringExtra("sex"));
        Intent school = entry(main, R.id.class_school_rel);
        assertEquals(ClassAndSchoolActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("阳光实验小学", school.getStringExtra("School_name"));
        assertEquals("一年级一班", school.getStringExtra("Classinfo"));
        Intent pwd = entry(main, R.id.change_pwd_rel);
        assertEquals(PwdChangeActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("change_pwd", pwd.getStringExtra("edit"));
        // The homework row is checked only for the screen it targets; no extras are asserted.
        assertEquals(HomeworkListActivity.class.getName(), entry(main, R.id.homework_rel).getComponent().getClassName());
    }
}
