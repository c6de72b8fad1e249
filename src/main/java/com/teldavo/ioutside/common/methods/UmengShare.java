package com.teldavo.ioutside.common.methods;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;

/**
 * Shares a page: hands its title, text (as plain text, without its HTML) and link to Android's
 * share sheet (the Umeng share panel is a third-party service and not rebuilt). The image url is
 * not attached.
 */
public class UmengShare {

    public static void setShareContent(Activity activity, String title, String url, String imageUrl, String content) {
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title).append('\n');
        }
        if (content != null) {
            text.append(Html.fromHtml(content).toString().trim()).append('\n');
        }
        text.append(url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
