package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform constants (the share service is not rebuilt;
 * sharing goes through Android's share sheet): the constants the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
