/*
 * Forwards each battery broadcast's level and scale extras to CallJsUtil.powerChange, which passes
 * them on to JS only while the client is running.
 */
package game.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 电量广播监听
 *
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CallJsUtil.powerChange(intent.getExtras().getInt("level"), intent.getExtras().getInt("scale"));
    }
}
