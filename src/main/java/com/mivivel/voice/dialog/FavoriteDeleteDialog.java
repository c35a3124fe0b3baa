/*
 * Confirmation dialog with a done button and a cancel button. Done calls the listener given to the
 * constructor, if one was given, and then closes the dialog; any other click only closes it.
 */
package com.mivivel.voice.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseDialog;

public class FavoriteDeleteDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Stays null with the one-argument constructor, so done then just closes the dialog.
     */
    private OnFavoriteDeleteDialogListener doneListener = null;
    private TextView doneTextView;
    private TextView cancelTextView;

    public FavoriteDeleteDialog(Activity context) {
        super(context);
    }

    public interface OnFavoriteDeleteDialogListener {
        void onClickDone();
    }

    public FavoriteDeleteDialog(Activity context, OnFavoriteDeleteDialogListener listener) {
        super(context);
        doneListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_favorite_delete);
        doneTextView = findViewById(R.id.tv_dialog_favorite_done);
        doneTextView.setOnClickListener(this);
        cancelTextView = findViewById(R.id.tv_dialog_favorite_cancel);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel, or done without a listener, falls through to the plain dismiss below.
        if (v.getId() == R.id.tv_dialog_favorite_done) {
            if (doneListener != null) {
                // The listener runs before dismiss, while the dialog is still showing.
                doneListener.onClickDone();
                dismiss();
                return;
            }
        }
        dismiss();

    }

}
