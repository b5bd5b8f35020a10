/*
 * Application subclass that runs the base setup first and then initializes the CS Master SDK for
 * this process, with landscape off and authorization on.
 */
package lanvoMex;

import android.content.Context;

import com.cs.master.entity.CSMasterConfig;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;

public class GameApplication extends CSMasterApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        CSMasterConfig config = new CSMasterConfig();
        config.setLandscape(false); //横竖屏
        config.setOpenAccredit(true); //是否开启授权
        CSMasterSDK.getInstance().initApplication(this, config);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
