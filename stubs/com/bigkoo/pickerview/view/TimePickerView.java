// Stand-in for the pickerview library's date-time picker (com.bigkoo.pickerview): no registry serves
// it. show() opens a dialog with Android's DatePicker (when year, month or day is picked) and
// TimePicker (when hour or minute is; seconds are always 0); 确定 calls onTimeSelect with the chosen
// Date, which the next show() starts from; 取消 just closes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final int submitColor;
    private final int cancelColor;
    private final boolean outSideCancelable;
    private final boolean[] type;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, int submitColor,
                          int cancelColor, boolean outSideCancelable, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.date = date;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.outSideCancelable = outSideCancelable;
        this.type = type;
    }

    public void show() {
        final LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        if (type[0] || type[1] || type[2]) {
            content.addView(datePicker);
        }
        if (type[3] || type[4]) {
            content.addView(timePicker);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        date.set(Calendar.MILLISECOND, 0);
                        if (listener != null) {
                            listener.onTimeSelect(date.getTime(), content);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
        if (submitColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        }
        if (cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
    }
}
