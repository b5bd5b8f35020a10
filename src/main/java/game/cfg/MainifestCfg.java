/*
 * Lazily creates one cached instance that reads the channel entry from the application's meta-data
 * and serves it as the platform string included in JSON sent to JS.
 */
package game.cfg;

import android.content.pm.PackageManager;

import com.util.ConfigParamUtil;

import demo.JSBridge;

import game.conDef.ConstDefined;

/**
 * 读取meta-data
 */
public final class MainifestCfg {
    private static MainifestCfg _ins = null;
    //平台
    private String platform;

    private MainifestCfg() {
        _ins = this;
        // Runs only once, on the first ins() call, so it reads JSBridge.mMainActivity as it is at
        // that moment.
        platform = "" + ConfigParamUtil.getMetaDataFromApplication(JSBridge.mMainActivity, PackageManager.GET_META_DATA, ConstDefined.UMENG_CHANNEL);
    }

    public static MainifestCfg ins() {
        if (_ins == null) {
            _ins = new MainifestCfg();
        }
        return _ins;
    }

    public String getPlatform() {
        return platform;
    }
}
