/*
 * Full-width confirmation popup inflated from pop_comfirm, with a settable title and two clickable
 * labels whose clicks go to an optional listener. Calling showAtLocation dims the host Activity
 * window to alpha 0.5 before showing. The dismiss listener registered in the constructor sets the
 * alpha back to 1.0, so dimming and restoring stay paired. The click handlers read the listener
 * field at click time, so setListener works before or after the popup is shown. With no listener
 * set, clicks on either label do nothing.
 */
package com.teldavo.ioutside.mine.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldavo.ioutside.R;

public class ComfirmPupupWindow extends PopupWindow {
    private Context context;
    private TextView tv_title;
    private TextView tv_sure;
    private TextView tv_cancle;
    private onItemClickListener listener;

    /**
     * The context must be an Activity, because setBackgroundAlpha casts it when the popup is shown.
     */
    public ComfirmPupupWindow(Context context) {
        super(context);
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_comfirm, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title_pop_comfirm);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure_pop_comfirm);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle_pop_comfirm);
        // The lambda reads the field on every click rather than capturing a value, so a listener
        // set or replaced later still gets the event.
        tv_sure.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSureClick();
            }
        });
        tv_cancle.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancleClick();
            }
        });
        setContentView(view);
        //设置弹窗的宽度和高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可以获取焦点
        this.setFocusable(true);
        //设置弹窗内可点击
        this.setTouchable(true);
        //设置弹窗的背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 this branch is skipped and no background drawable is set here.
            this.setBackgroundDrawable(context.getDrawable(R.color.transparent));
        }
        // Registered once in the constructor, so each dismissal restores full opacity, not only
        // dismissals started by this class.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });

    }

    /**
     * Dims the host window each time the popup is shown; onDismiss restores full opacity.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the window is shown, so the host fades as the popup appears.
        setBackgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setTitle(String title) {
        this.tv_title.setText(title);
    }

    public onItemClickListener getListener() {
        return listener;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onSureClick();

        void onCancleClick();
    }

    /**
     * Reads the host window's attributes, changes alpha, and writes them back; alpha runs from 0.0
     * (transparent) to 1.0 (opaque), and the change only shows once setAttributes applies the
     * params.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
