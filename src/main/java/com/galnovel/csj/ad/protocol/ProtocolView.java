/*
 * Shows an activity whose only content is an AgreementView built from the "protocol" string extra
 * of the launching intent.
 */
package com.galnovel.csj.ad.protocol;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galnovel.drawables.AgreementView;

public class ProtocolView extends Activity {

	@Override
	protected void onCreate(@NonNull Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String protocol = getIntent().getStringExtra("protocol");

		setContentView(new AgreementView(this,protocol));
	}
}
