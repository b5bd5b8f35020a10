/*
 * Abstract Activity base whose subclasses supply work run before a splash screen and a step for
 * when it finishes.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class CSMasterBaseActivity extends Activity {

    public abstract void onSplashBefore(Context context, Bundle savedInstanceState);

    public abstract void onSplashFinish();

}
