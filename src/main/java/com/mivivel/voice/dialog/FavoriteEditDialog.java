/*
 * Dialog for renaming a file, prefilled with the name given to the constructor. Every change to
 * the text is reported through onEditInputText. Done passes the current text to onClickDone, and
 * any click closes the dialog. With the one-argument constructor there is no listener and no name,
 * so the edits and the done button report nothing.
 */
package com.mivivel.voice.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseDialog;

public class FavoriteEditDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private OnFavoriteEditDialogListener listener;
    private String fileName;
    private TextView doneTextView;
    private TextView cancelTextView;
    private EditText fileNameEditText;

    public interface OnFavoriteEditDialogListener {
        void onClickDone(String fileName);
        void onEditInputText(String fileName);
    }

    public FavoriteEditDialog(Activity context, String fileName, OnFavoriteEditDialogListener listener) {
        super(context);
        this.listener = listener;
        this.fileName = fileName;
    }
    public FavoriteEditDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_favorite_edit_name);
        fileNameEditText = findViewById(R.id.et_dialog_favorite_edit);
        // The watcher is added before setText, so the prefilled name also fires afterTextChanged
        // and reaches onEditInputText once.
        fileNameEditText.addTextChangedListener(this);
        // A null name, as with the one-argument constructor, leaves the field empty.
        fileNameEditText.setText(fileName, TextView.BufferType.EDITABLE);
        doneTextView = findViewById(R.id.tv_dialog_favorite_done);
        doneTextView.setOnClickListener(this);
        cancelTextView = findViewById(R.id.tv_dialog_favorite_cancel);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_dialog_favorite_done){
            if (listener != null) {
                // Sends the edited text, not the name passed in, so an unchanged field returns
                // that name.
                listener.onClickDone(fileNameEditText.getText().toString());
            }
        }
        // Both done and cancel close the dialog.
        dismiss();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onEditInputText(s.toString());
        }
    }
}
