/*
 * Groups fixed strings in two nested classes: one fragment tag and four keys named for phone
 * number, SMS code, a register helper and password.
 */
package com.teldavo.ioutside.mine.common;

public class Constants {

    //加载碎片标签
    public class tag{
        public static final String FRAGMENT_SMS_CODE_VALIDATE = "tag_fragment_sms_code_validate";
    }

    public class key {
        public static final String  PHONE_NUM = "key_phone_num";
        public static final String SMS_CODE = "key_sms_code";
        public static final String REGSITER_HELPER = "key_register_helper";
        public static final String PWD = "key_pwd";
    }
}
