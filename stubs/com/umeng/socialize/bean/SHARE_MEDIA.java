package com.umeng.socialize.bean;

/**
 * The Umeng share SDK's platform constants that the app names (the share service is not rebuilt;
 * sharing goes through Android's share sheet).
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
