/*
 * Shows the agreement prompt: a message with three blue, non-underlined clickable ranges, each
 * opening MineProtocalActivity with a URL and a title read from string resources. Accepting stores
 * the agreement flag in preferences and closes the dialog. Cancelling ends the app's own process.
 * The styled text is built once and kept in a field, and the Activity given to the constructor is
 * kept so it can start the protocol screen.
 */
package com.mivivel.voice.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseDialog;
import com.mivivel.voice.business.mine.MineProtocalActivity;
import com.mivivel.voice.helper.ResourceHelper;
import com.mivivel.voice.utils.PreferencesUtil;

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept as an Activity so startActivity works without adding a new-task flag.
     */
    private Activity context;
    private TextView doneTextView;
    private TextView cancelTextView;
    private SpannableStringBuilder spannable;

    public AgreementDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // Built only on the first onCreate; if onCreate runs again, the same spans are reused
        // instead of stacked again.
        if (spannable == null) {
            spannable = new SpannableStringBuilder();
            spannable.append(ResourceHelper.getString(R.string.dialog_agreement_content));

            ClickableSpan serviceClick = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    showAgreement(R.string.service_agreement_url, R.string.service_agreement);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#0066FF"));
                    ds.setUnderlineText(false);    //不显示下划线
                    ds.clearShadowLayer();
                }
            };
            // The offsets are fixed character positions in the appended resource string, so they
            // must move whenever that text changes. The three ranges are 107–113, 114–120 and
            // 121–127, each six characters long and not overlapping.
            spannable.setSpan(serviceClick, 114, 120,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan privacyClick = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    showAgreement(R.string.privacy_protocol_url, R.string.privacy_protocol);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#0066FF"));
                    ds.setUnderlineText(false);    //不显示下划线
                    ds.clearShadowLayer();
                }
            };
            spannable.setSpan(privacyClick, 121, 127, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan userClick = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    showAgreement(R.string.user_protocol_url, R.string.user_protocol);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#0066FF"));
                    ds.setUnderlineText(false);    //不显示下划线
                    ds.clearShadowLayer();
                }
            };
            spannable.setSpan(userClick, 107, 113, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        doneTextView = findViewById(R.id.tv_agreement_done);
        doneTextView.setOnClickListener(this);
        cancelTextView = findViewById(R.id.tv_agreement_cancel);
        cancelTextView.setOnClickListener(this);
        TextView messageTextView = findViewById(R.id.tv_agreement_message);
        // ClickableSpan only gets taps once a LinkMovementMethod is set on the TextView.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        // A transparent highlight stops a tapped link from keeping a coloured background.
        messageTextView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        messageTextView.setText(spannable);
    }


    /**
     * The protocol screen gets the URL and the title as the "url" and "title" extras.
     */
    private void showAgreement(int urlId, int titleId) {
        Intent intent = new Intent(context, MineProtocalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", ResourceHelper.getString(urlId));
        bundle.putString("title", ResourceHelper.getString(titleId));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement_done:
                // The flag is stored before dismissing.
                PreferencesUtil.setAgreementSetting(true);
                dismiss();
                break;
            case R.id.tv_agreement_cancel:
                // This ends the whole process instead of closing the dialog, so nothing after this
                // line runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }
}
