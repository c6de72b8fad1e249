/*
 * Shows the name, phone number and ID card number of one tourist from the list in a dialog styled
 * DialogTheme.
 */
package com.teldavo.ioutside.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.TouristsBean;

import java.util.List;

public class IdCardDialog extends Dialog {
    /**
     * position must be a valid index into list, or List.get throws. The same element is read once
     * for each of the three fields.
     */
    public IdCardDialog(Context context, List<TouristsBean> list, int position) {
        super(context, R.style.DialogTheme);
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_idcard, null);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone_num);
        TextView tv_id = (TextView) convertView.findViewById(R.id.tv_idcard);

        tv_name.setText(list.get(position).getName());
        tv_phone.setText(list.get(position).getPhone());
        tv_id.setText(list.get(position).getIdCard());
        setContentView(convertView);

    }

}
