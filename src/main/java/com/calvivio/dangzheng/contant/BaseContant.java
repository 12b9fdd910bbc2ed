package com.calvivio.dangzheng.contant;

public class BaseContant {

    /** 应用页面地址（关于我们、应用下载） */
    public static final String appurl = "http://app.service.example/app/";
}
