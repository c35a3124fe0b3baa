/*
 * One Robolectric test of MineProtocalActivity. It launches the activity with "url" and "title"
 * extras, the same keys MineMoreActivity puts in its intents. It then checks that the title bar
 * shows the title, that the WebView was asked to load the URL, and that the left button finishes
 * the activity.
 */
package com.mivivel.voice.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivivel.voice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineProtocalActivityTest {

    @Test
    public void showsTheTitleLoadsTheUrlAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineProtocalActivity.class)
                .putExtra("url", "https://api.sample-host.example/privacy_protocol.html")
                .putExtra("title", "隐私政策");
        MineProtocalActivity activity = Robolectric.buildActivity(MineProtocalActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.common_title_text_view);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("隐私政策", title.getText().toString());
        WebView webView = activity.findViewById(R.id.wv_protocal);
        // The WebView shadow records the last URL passed to it without fetching anything, so the
        // test compares that record.
        assertEquals("https://api.sample-host.example/privacy_protocol.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.common_left_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
