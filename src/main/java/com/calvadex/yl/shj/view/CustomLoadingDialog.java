/*
 * A dialog built from the dialog_loading layout, whose message text view shows the text passed to
 * the constructor.
 */
package com.calvadex.yl.shj.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calvadex.yl.shj.R;

/**
 * Loading dialog: a spinner above the message.
 */
public class CustomLoadingDialog extends Dialog {

    public CustomLoadingDialog(Context context, String message) {
        super(context);
        // The layout must be set before the lookup, or findViewById returns null.
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
    }
}
