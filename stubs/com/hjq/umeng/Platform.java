/*
 * Stand-in for the share/login module's Platform (com.hjq.umeng; the Umeng SDK is not served and
 * its sign-in services are not rebuilt): the third-party sign-in platforms.
 */
package com.hjq.umeng;

public enum Platform {
    QQ,
    WECHAT
}
