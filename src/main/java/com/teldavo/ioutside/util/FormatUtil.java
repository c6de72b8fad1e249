package com.teldavo.ioutside.util;

import java.util.regex.Pattern;

public class FormatUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Chinese brackets and punctuation become their plain forms, so lines wrap evenly. */
    public static String StringFilter(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("【", "[").replace("】", "]").replace("！", "!").replace("：", ":")
                .replace("，", ",").replace("（", "(").replace("）", ")");
    }

    /** Full-width characters to half-width (DBC) ones: "ＡＢ１　" becomes "AB1 ". */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    /** A mainland mobile number: eleven digits, 1 then 3 to 9. */
    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
