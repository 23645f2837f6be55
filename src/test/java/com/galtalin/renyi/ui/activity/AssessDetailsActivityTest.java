/*
 * Builds the assessment details screen from an intent carrying type and aid, then checks its title
 * and that its web view loads the assessment page for that type.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AssessDetailsActivityTest extends JobTest {

    @Test
    public void showsTheAssessmentPageOfItsType() {
        // Both extras are 301, but only type reaches the loaded URL, as type=301.
        Intent intent = new Intent().putExtra("type", "301").putExtra("aid", "301");
        AssessDetailsActivity details = Robolectric.buildActivity(AssessDetailsActivity.class, intent).setup().get();
        assertEquals("评估详情", ((TextView) details.findViewById(R.id.head_title_tv)).getText().toString());
        assertEquals("https://www.school-app.example/index.php?s=app&c=School&a=assessDes&type=301",
                shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
