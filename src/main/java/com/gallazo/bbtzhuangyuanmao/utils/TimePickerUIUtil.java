package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.gallazo.bbtzhuangyuanmao.R;

import java.lang.reflect.Field;

/**
 * Colours the wheels of a spinner-mode TimePicker (hour, minute, AM/PM) in the title-bar colour:
 * the numbers and the divider lines. A picker without these wheels is left as it is.
 */
public class TimePickerUIUtil {

    public static void set_timepicker_text_colour(TimePicker timePicker, Context context) {
        int color = ContextCompat.getColor(context, R.color.title_bar_bg_color);
        Resources system = Resources.getSystem();
        String[] names = {"hour", "minute", "amPm"};
        for (String name : names) {
            int id = system.getIdentifier(name, "id", "android");
            View view = id != 0 ? timePicker.findViewById(id) : null;
            if (view instanceof NumberPicker) {
                setNumberPickerColor((NumberPicker) view, color);
            }
        }
    }

    private static void setNumberPickerColor(NumberPicker picker, int color) {
        // The middle number is a real EditText; the numbers above and below it are painted by the
        // picker itself.
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(color);
        } else {
            try {
                Field paintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                paintField.setAccessible(true);
                ((Paint) paintField.get(picker)).setColor(color);
            } catch (Exception e) {
                ELog.w("TimePickerUIUtil paint: " + e);
            }
        }
        try {
            Field dividerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
            dividerField.setAccessible(true);
            dividerField.set(picker, new ColorDrawable(color));
        } catch (Exception e) {
            ELog.w("TimePickerUIUtil divider: " + e);
        }
        picker.invalidate();
    }
}
