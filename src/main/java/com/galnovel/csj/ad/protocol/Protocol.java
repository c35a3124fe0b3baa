/*
 * Supplies a platform fragment whose whole content is a new ProtocolContentView built for the host
 * activity; onViewCreated only calls the superclass.
 */
package com.galnovel.csj.ad.protocol;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galnovel.drawables.ProtocolContentView;

public class Protocol extends Fragment {

	@NonNull
	@Override
	public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
		// The inflater and container are not used, so no layout resource is involved.
		return new ProtocolContentView(getActivity());
	}

	@Override
	public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
