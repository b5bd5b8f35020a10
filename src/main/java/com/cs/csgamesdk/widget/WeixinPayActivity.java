package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Holds the web pay page: it hands its extras on to PayActivity, which finishes this activity
 * through payActivity when the payment ends.
 */
public class WeixinPayActivity extends Activity {

    /**
     * Points to the latest instance. PayActivity finishes it through this field.
     */
    public static Activity payActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payActivity = this;
        // A copy of the incoming intent keeps all its extras; only the target class changes.
        startActivity(new Intent(getIntent()).setClass(this, PayActivity.class));
    }
}
