/*
 * Share sheet with two share icons and a cancel text. Each icon calls its own share method, and
 * every click, cancel included, then closes the dialog.
 */
package com.mivivel.voice.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseDialog;

public class MineShareDialog extends BaseDialog implements View.OnClickListener {

    public MineShareDialog(Activity context) {
        super(context);
    }

    /**
     * The theme id is passed to BaseDialog unchanged.
     */
    public MineShareDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Protected, so only subclasses and this package can set cancelability and a cancel listener.
     */
    protected MineShareDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_share);
        ImageView shareWechat = findViewById(R.id.iv_share_wechat);
        shareWechat.setOnClickListener(this);
        ImageView shareWechatMoment = findViewById(R.id.iv_share_wechat_monment);
        shareWechatMoment.setOnClickListener(this);
        // Cancel has no case in onClick; it reaches only the dismiss.
        TextView cancel = findViewById(R.id.tv_share_cancle);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_wechat:
                shareToWechat();
                break;
            case R.id.iv_share_wechat_monment:
                shareToWechatMoment();
                break;

        }
        // Runs after the share call for each view, so the sheet always closes.
        dismiss();
    }

    /**
     * 分享到微信
     */
    private void shareToWechat() {
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatMoment() {
    }
}
