/*
 * Keeps app-wide values in one lazily created shared instance; its fields stay null until they are
 * assigned.
 */
package com.calvivio.dangzheng.uitls;

/**
 * 全局设置（单例），由 UIApplication 启动时填写
 */
public class Settings {

    private static Settings mSettings = null;

    /** 应用名 */
    public String APP_NAME;

    /** 地区编码 */
    public String AREA_CODE;

    /**
     * synchronized, so two threads calling it first cannot create two instances.
     */
    public static synchronized Settings getInstance() {
        if (mSettings == null) {
            mSettings = new Settings();
        }
        return mSettings;
    }
}
