package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The float menu's feedback entry: shows the feedback form and closes with it.
 */
public class CSFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CSFeedbackDialog dialog = new CSFeedbackDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
