/*
 * Builds a bottom-anchored dialog holding a scroll picker with confirm and cancel buttons, and
 * hands the chosen item to a listener. createDialog must run before setPickerData, because it
 * creates the picker that setPickerData fills. The picker's select callbacks and setPickerData
 * both write selectedPosition and selectedText, and the confirm click passes that pair to the
 * listener.
 */
package com.calvadex.yl.shj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.widget.ScrollNumberPicker;

import java.util.ArrayList;

public class SelPickerDialogCreator implements View.OnClickListener {

    private View view;
    private Dialog dialog;
    private LayoutInflater inflater;
    private TextView tv_ensure, tv_cancel;
    private ScrollNumberPicker picker;

    private int selectedPosition = 0;
    private String selectedText;
    private OnEnsureListener listener;

    /**
     * Inflates the layout, points both buttons at this object's onClick, and shapes the window as
     * a full-width bottom sheet with a light dim. Each call replaces the stored view, picker and
     * dialog.
     */
    public Dialog createDialog(Context context) {

        // 初化弹窗界面
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_result_select, null);
        tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        picker = (ScrollNumberPicker) view.findViewById(R.id.select_picker);

        // 设置监听器
        tv_ensure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Both callbacks store the same pair, so the value under the wheel is kept even if the
        // user confirms while it is still scrolling.
        picker.setOnSelectListener(new ScrollNumberPicker.OnSelectListener() {
            public void endSelect(int id, String text) {
                selectedPosition = id;
                selectedText = text;
            }

            public void selecting(int id, String text) {
                selectedPosition = id;
                selectedText = text;
            }
        });

        // 实例化弹窗
        dialog = new Dialog(context, R.style.Theme_DataSheet);

        Window window = dialog.getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width below reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.15f;
        lp.gravity = Gravity.BOTTOM;

        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Needs createDialog to have run first, and initial must be a valid index when options is
     * non-empty, or options.get throws. Empty options reset the selection to position 0 with an
     * empty string.
     */
    public void setPickerData(ArrayList<String> options, int initial) {
        picker.setData(options);
        if (options.size() > 0) {
            picker.setDefault(initial);
            selectedPosition = initial;
            selectedText = options.get(initial);
        } else {
            selectedPosition = 0;
            selectedText = "";
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnEnsureListener(OnEnsureListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_ensure:
                // With no listener set, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    listener.ensure(selectedPosition, selectedText);
                    dialog.dismiss();
                }
                break;
        }
    }

    public interface OnEnsureListener {
        public void ensure(int position, String value);
    }

}
