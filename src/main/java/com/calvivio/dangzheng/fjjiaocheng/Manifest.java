package com.calvivio.dangzheng.fjjiaocheng;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest { 
    /**
     * The custom permission string is prefixed with this app's package name.
     */
    public static final class permission {
        /**
         * 自定义权限 JPush推送消息
         */
        public static final java.lang.String JPUSH_MESSAGE="com.calvivio.dangzheng.fjjiaocheng.permission.JPUSH_MESSAGE";
    }
}
