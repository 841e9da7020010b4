// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: a small
// working options picker with the members that the app calls.
// OptionsPickerView shows a dialog with one wheel (NumberPicker) for each list given and a
// confirm button that hands the chosen indexes to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int[] selected = new int[3];
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Sets the options of each wheel; a null list means no wheel. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (lists[i] != null && !lists[i].isEmpty()) {
                NumberPicker wheel = new NumberPicker(context);
                String[] labels = new String[lists[i].size()];
                for (int n = 0; n < labels.length; n++) {
                    // Labels are String.valueOf of each item here; the library takes
                    // getPickerViewText() from items that implement its IPickerViewData and
                    // toString() from the rest.
                    labels[n] = String.valueOf(lists[i].get(n));
                }
                wheel.setMinValue(0);
                wheel.setMaxValue(labels.length - 1);
                wheel.setDisplayedValues(labels);
                wheels[i] = wheel;
            }
        }
        dialog = null;
    }

    public void setSelectOptions(int option1, int option2) {
        selected[0] = option1;
        selected[1] = option2;
    }

    /** show. */
    public void d() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout row = new LinearLayout(context);
            for (NumberPicker wheel : wheels) {
                if (wheel != null) {
                    row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            root.addView(row);
            // Only a confirm button is built here; the library's picker also shows a cancel button
            // beside it.
            Button confirm = new Button(context);
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] chosen = new int[3];
                    for (int i = 0; i < 3; i++) {
                        chosen[i] = wheels[i] == null ? 0 : wheels[i].getValue();
                        selected[i] = chosen[i];
                    }
                    dialog.dismiss();
                    listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], v);
                }
            });
            root.addView(confirm);
            dialog = new Dialog(context);
            dialog.setContentView(root);
        }
        for (int i = 0; i < 3; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(selected[i]);
            }
        }
        dialog.show();
    }
}
