/*
 * Checks that the SDK test panel's static check reports the shipped float icon and the login
 * activity as configured. The test sets a new CSMasterConfig on the SDK singleton and shows the
 * panel on a Robolectric activity. It then clicks the entry labelled with the check's name, takes
 * the latest dialog as the report, and searches its views for the result text.
 */
package com.lib.csmaster.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.master.entity.CSMasterConfig;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// The panel is opened by a game after the SDK's init; the app's own Application is not on its path.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class TestDialogTest {
    /**
     * Depth-first search for the first TextView, in child order, whose text starts with prefix. It
     * returns null when nothing in the tree matches, and the caller's next call on that null then
     * throws a NullPointerException.
     */
    private static TextView find(View v, String prefix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), prefix);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void staticCheckReportsTheShippedIconAndLoginActivity() {
        CSMasterSDK.getInstance().masterConfig = new CSMasterConfig();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestDialog menu = TestDialog.createDialog(activity, null);
        menu.show();

        find(menu.getWindow().getDecorView(), "SDK常规接入检测").performClick();

        Dialog report = ShadowDialog.getLatestDialog();
        String text = find(report.getWindow().getDecorView(), "开始检测").getText().toString();
        assertTrue(text, text.contains("assets\\master_float.png: 资源已配置"));
        assertTrue(text, text.contains("com.lib.csmaster.ui.CSLoginActivity: 已配置"));
    }
}
