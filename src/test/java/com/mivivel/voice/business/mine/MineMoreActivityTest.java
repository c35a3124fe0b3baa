/*
 * One Robolectric test of MineMoreActivity. It checks the title, then clicks the three protocol
 * rows and expects each to start MineProtocalActivity with "title" and "url" extras taken from
 * paired string resources. It also checks that the about row shows its version text with the
 * indicator hidden, and that the left title button finishes the activity.
 */
package com.mivivel.voice.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivel.voice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineMoreActivityTest {

    @Test
    public void protocolRowsOpenTheProtocolPageAndAboutShowsTheVersion() {
        MineMoreActivity activity = Robolectric.buildActivity(MineMoreActivity.class).setup().get();
        assertEquals("更多", ((TextView) activity.findViewById(R.id.common_title_text_view)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_mine_more_list);

        // 行 0-2：用户协议、隐私政策、服务协议
        int[][] expected = {{R.string.user_protocol, R.string.user_protocol_url},
                {R.string.privacy_protocol, R.string.privacy_protocol_url},
                {R.string.service_agreement, R.string.service_agreement_url}};
        // Each click starts exactly one activity, and getNextStartedActivity consumes it, so each
        // pass reads the intent from its own click.
        for (int i = 0; i < expected.length; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MineProtocalActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(activity.getString(expected[i][0]), intent.getStringExtra("title"));
            assertEquals(activity.getString(expected[i][1]), intent.getStringExtra("url"));
        }

        // Row 4 is the about row. Row 3 is not checked here.
        View about = list.getChildAt(4);
        TextView version = about.findViewById(R.id.tv_mine_list_description);
        assertEquals(View.VISIBLE, version.getVisibility());
        assertEquals("版本 1.0.2", version.getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.iv_mine_list_indicator).getVisibility());

        activity.findViewById(R.id.common_left_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
