/*
 * Shows a dialog with a QR image that Glide loads from the given url, falling back to a bundled
 * drawable if the load fails, plus two buttons. Cancel only dismisses the dialog. Save copies
 * whatever the ImageView currently displays into a PNG under ./sdcard/ioutside/. It then registers
 * that file with the system image store and broadcasts a media-scanner request for it.
 */
package com.teldavo.ioutside.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConsultDialog extends Dialog {
    private static final String TAG = "ConsultDialog";
    /**
     * Both the image source and the saved file name are derived from this value; it is null when
     * the caller passes no URL.
     */
    private String url;
    private String baseUrl = "http://www.backend.example/backend";

    public ConsultDialog(final Context context, String url) {
        super(context, R.style.EditTextDialogTheme);
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_consult_wechat, null);
        final ImageView iv_qrcode = (ImageView) convertView.findViewById(R.id.qrcode_consult_dialog);
        Log.d(TAG, "ConsultDialog: url->" + baseUrl + url);
        // Loads url as given, not baseUrl plus url. The error drawable keeps a QR image visible,
        // so save still has something to write.
        Glide.with(context)
                .load(url)
                .error(R.drawable.wechat_ioutside)
                .into(iv_qrcode);
        Button bt_cancel = (Button) convertView.findViewById(R.id.cancel_consult_dialog);
        Button bt_save = (Button) convertView.findViewById(R.id.save_consult_dialog);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap comes from the view's drawing cache, so it is what is on screen,
                // including the fallback image. It is copied before the cache is switched off,
                // because switching it off drops the cache bitmap.
                iv_qrcode.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(iv_qrcode.getDrawingCache());
                iv_qrcode.setDrawingCacheEnabled(false);
                File dir = new File("./sdcard/ioutside/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String name;
                // A null url falls back to a fixed name, so every such save writes the same file.
                if (url == null) {
                    name = "户小外";
                } else {
                    // Strips the first character and the last four characters, then turns slashes
                    // into underscores. For example, "/qr/consult.png" becomes "qr/consult" and
                    // then "qr_consult".
                    name = url.substring(1, url.length() - 4).replace("/", "_");
                }
                Log.d(TAG, "onClick: name = " + name);
                File file = new File("./sdcard/ioutside/" + name + ".png");
                try {
                    // An existing file with the same name is reused and overwritten by the stream
                    // below.
                    file.createNewFile();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    }
                    dismiss();
                } catch (IOException e) {
                    ToastUtils.show("保存失败，请重试...");
                    Log.e(TAG, "onClick: ", e);
                    // Returning here skips the image-store insert and the scan broadcast, and
                    // leaves the dialog open so the user can retry.
                    return;
                }
                // Runs once the write above succeeded; it adds the file to the system image store
                // under name.
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
                    ToastUtils.show("保存成功！");
                } catch (FileNotFoundException e) {
                    ToastUtils.show("保存失败，请重试...");
                    Log.e(TAG, "onClick: ", e);
                }
                // Runs even when insertImage failed, since the PNG itself was written.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        });
        setContentView(convertView);
    }
}
