/*
 * Base for dialogs with one message and two buttons, built from the dialog_close layout with no
 * title bar, a transparent window background and the DialogAnimation style. Subclasses set the
 * texts through the setters, which store each string and push it straight into its view.
 */
package com.mitenex.worderivation.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mitenex.worderivation.R;

public abstract class MyDialog extends Dialog {

    private Button btnLeft, btnRight;
    private TextView tvMsg;

    public Button getBtnLeft() {
        return btnLeft;
    }

    public Button getBtnRight() {
        return btnRight;
    }

    public TextView getTvMsg() {
        return tvMsg;
    }

    private String dialogMsgText;

    public String getDialogMsgText() {
        return dialogMsgText;
    }

    public void setDialogMsgText(String dialogMsgText) {
        this.dialogMsgText = dialogMsgText;
        getTvMsg().setText(getDialogMsgText());
    }

    private String dialogBtnLeftText;

    public String getDialogBtnLeftText() {
        return dialogBtnLeftText;
    }

    public void setDialogBtnLeftText(String dialogBtnLeftText) {
        this.dialogBtnLeftText = dialogBtnLeftText;
        getBtnLeft().setText(getDialogBtnLeftText());
    }

    /**
     * Reads dialogBtnRightText, which is declared further down; field order does not matter to
     * methods.
     */
    public String getDialogRightText() {
        return dialogBtnRightText;
    }

    public void setDialogBtnRightText(String dialogRightText) {
        this.dialogBtnRightText = dialogRightText;
        getBtnRight().setText(getDialogRightText());
    }

    private String dialogBtnRightText;

    /**
     * requestWindowFeature has to come before setContentView, and the view lookups after it,
     * because the buttons and message view exist only once the layout is inflated; the setters
     * depend on these lookups.
     */
    public MyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_close);

        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        tvMsg = (TextView) findViewById(R.id.tv_dialog_msg);
    }
}
