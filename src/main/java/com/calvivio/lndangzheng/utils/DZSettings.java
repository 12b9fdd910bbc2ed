package com.calvivio.lndangzheng.utils;

import com.calvivio.dangzheng.uitls.Settings;

/**
 * 同一个全局设置对象（Settings.getInstance()）的另一个名字
 */
public class DZSettings extends Settings {

}
