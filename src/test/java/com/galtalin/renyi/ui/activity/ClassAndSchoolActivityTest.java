/*
 * Opens the class and school screen from the personal tab's entry and checks that it shows the
 * school and class of the bound child.
 */
package com.galtalin.renyi.ui.activity;

import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ClassAndSchoolActivityTest extends JobTest {

    @Test
    public void showsTheBoundChildsSchoolAndClass() throws Exception {
        // entry returns the intent started by tapping the class-and-school row, and the screen is
        // built from it.
        ClassAndSchoolActivity school = Robolectric.buildActivity(ClassAndSchoolActivity.class,
                entry(openTab(R.id.personal_rel, MainActivity.PERSONAL), R.id.class_school_rel)).setup().get();
        assertEquals("阳光实验小学", ((TextView) school.findViewById(R.id.schtv)).getText().toString());
        assertEquals("一年级一班", ((TextView) school.findViewById(R.id.classtv)).getText().toString());
    }
}
