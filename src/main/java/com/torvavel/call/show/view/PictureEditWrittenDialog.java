/*
 * A dialog with a text field and two buttons: cancel only closes it, while confirm closes it and
 * passes the field's text to the registered listener. The setters store a typeface and a colour,
 * and onStart applies them to the field each time the dialog starts, so they can be set before the
 * first show or between shows.
 */
package com.torvavel.call.show.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;

import ksjiooe.xin.skjew.R;

/** Asks for the text of a text sticker; confirming hands the typed text on. */
public class PictureEditWrittenDialog extends Dialog {
    private OnClickBottomListener listener;
    private EditText content;
    private Typeface typeface = Typeface.DEFAULT;
    private int color;

    public interface OnClickBottomListener {
        void onPositiveClick(String text);
    }

    public PictureEditWrittenDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_edit_written);
        content = findViewById(R.id.et_content);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // The dialog is dismissed first and the listener gets the text after that; with no
        // listener set, confirming only closes the dialog.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onPositiveClick(content.getText().toString());
            }
        });
    }

    @Override
    protected void onStart() {
        // The field exists only after onCreate, and the setters may run before it, so the stored
        // values are applied here on every start.
        super.onStart();
        content.setTypeface(typeface);
        content.setTextColor(color);
    }

    public void setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
    }

    /** The typeface the text is typed in. */
    public void setContentTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** The colour the text is typed in. */
    public void setContentColor(int color) {
        this.color = color;
    }
}
