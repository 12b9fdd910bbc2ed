/*
 * Holds the preference key under which the body text font size step is stored.
 */
package com.calvivio.lndangzheng;

public class Contant {

	/** 正文字号档位（"set" 配置文件中的键） */
	public static final String NewsBrowserFontSizePositionPrefKey = "NewsBrowserFontSizePosition";
}
