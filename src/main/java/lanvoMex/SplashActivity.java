/*
 * Splash screen built on the SDK's splash activity; when the splash finishes it starts
 * MainActivity and finishes itself, so Back does not return here.
 */
package lanvoMex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterSplashActivity;

import demo.MainActivity;

public class SplashActivity extends CSMasterSplashActivity {

    @Override
    public void onSplashBefore(final Context context, Bundle savedInstanceStatem) {
    }

    @Override
    public void onSplashFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
