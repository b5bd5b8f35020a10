package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.cs.csgamesdk.sdk.CSGameSDK;

/**
 * The float menu's feedback entry: shows the feedback form over the game's activity and closes, so
 * that the user centre the form opens afterwards, and the float icon after it, are on the game.
 */
public class CSFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the game's context rather than this activity, so the dialog stays up after the
        // finish() below.
        new CSFeedbackDialog(CSGameSDK.mContext).show();
        finish();
    }
}
