/*
 * Robolectric tests that launch the ProtocolView activity, or host the Protocol fragment, with a
 * "protocol" extra, then check which of the two children of the shown view is visible and what
 * text it carries. Child 0 holds the agreement text and child 1 the privacy policy, and each case
 * expects one visible and the other GONE. The helpers build the launch intent and reach the
 * content frame, so each view is found by position rather than by id.
 */
package com.galnovel.csj.ad.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovel.drawables.AgreementView;
import com.galnovel.drawables.ProtocolContentView;
import com.ixvonex.config.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolViewTest {

    private static Intent intent(Class<?> cls, String protocol) {
        // buildActivity uses this as the launch intent, so the activity reads the extra just as
        // when the app starts it.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("protocol", protocol);
    }

    private static ViewGroup content(Activity activity) {
        // android.R.id.content holds the view passed to setContentView, so its child 0 is the
        // activity's root view.
        return activity.findViewById(android.R.id.content);
    }

    /** "1" shows the agreement naming the app as config.init() names it, "0" the privacy text. */
    @Test
    public void protocolViewShowsAgreementOrPrivacyByExtra() {
        Activity agreement = Robolectric.buildActivity(ProtocolView.class,
                intent(ProtocolView.class, "1")).setup().get();
        // The cast to AgreementView also checks the type of root view that ProtocolView shows for
        // "1".
        AgreementView view = (AgreementView) content(agreement).getChildAt(0);
        TextView agreementText = (TextView) view.getChildAt(0);
        assertEquals(View.VISIBLE, agreementText.getVisibility());
        assertEquals(View.GONE, view.getChildAt(1).getVisibility());
        // config.init() ran at app start, so the markers carry the app's name
        assertEquals("王者变声器", config.appname);
        // The expected sentence names the app twice, and the assertFalse below checks that none of
        // the marker text is left.
        String text = agreementText.getText().toString();
        assertTrue(text.contains("本《协议》描述王者变声器与您之间关于王者变声器许可使用"));
        assertFalse(text.contains("xxxxxx"));

        Activity privacy = Robolectric.buildActivity(ProtocolView.class,
                intent(ProtocolView.class, "0")).setup().get();
        ViewGroup privacyView = (ViewGroup) content(privacy).getChildAt(0);
        assertEquals(View.GONE, privacyView.getChildAt(0).getVisibility());
        TextView policyText = (TextView) privacyView.getChildAt(1);
        assertEquals(View.VISIBLE, policyText.getVisibility());
        assertTrue(policyText.getText().toString().startsWith("本软件尊重并保护所有使用服务用户的个人隐私权"));
    }

    /** The Protocol fragment shows a ProtocolContentView whose mode is its activity's extra. */
    @Test
    public void protocolFragmentShowsContentViewOfActivityExtra() {
        // A plain Activity only supplies the intent; the value "2" is expected to give the same
        // visible child as "0".
        Activity activity = Robolectric.buildActivity(Activity.class,
                intent(Activity.class, "2")).setup().get();
        Protocol fragment = new Protocol();
        // This uses the framework fragment manager, and commitNow attaches the fragment's view
        // before the assertions run.
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        ViewGroup shown = (ViewGroup) fragment.getView();
        assertTrue(shown instanceof ProtocolContentView);
        // The fragment's view must be the content frame's first child, not nested in another
        // container.
        assertEquals(shown, content(activity).getChildAt(0));
        assertEquals(View.GONE, shown.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, shown.getChildAt(1).getVisibility());
    }
}
