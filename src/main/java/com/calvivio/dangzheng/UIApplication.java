/*
 * Fills the shared Settings singleton once when the process starts: the app name comes from the
 * launcher label and the area code from a string resource.
 */
package com.calvivio.dangzheng;

import android.app.Application;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.uitls.Settings;

/**
 * 应用基类：启动时填写全局设置（应用名、地区编码）
 */
public class UIApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Settings settings = Settings.getInstance();
        settings.APP_NAME = getApplicationInfo().loadLabel(getPackageManager()).toString();
        settings.AREA_CODE = getString(R.string.area_code);
    }
}
