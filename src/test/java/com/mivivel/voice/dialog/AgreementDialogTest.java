/*
 * Runs MainActivity under Robolectric and checks the agreement dialog it shows on first start,
 * which agreementDialogs() picks out of the dialogs ShadowDialog has recorded as shown. Accepting
 * stores the setting so a second start shows no dialog, declining records a killed process with
 * nothing stored, and each of the three link spans in the message opens MineProtocalActivity with
 * that link's title and url extras.
 */
package com.mivivel.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mivivel.voice.MainActivity;
import com.mivivel.voice.R;
import com.mivivel.voice.business.mine.MineProtocalActivity;
import com.mivivel.voice.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    @Test
    public void acceptIsStoredAndTheNextStartShowsNoDialog() {
        // setup() takes the activity through create, start and resume, so the dialog must already
        // be showing here; get(0) expects it to be the first agreement dialog recorded.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        AgreementDialog dialog = agreementDialogs().get(0);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_agreement_done).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferencesUtil.getAgreementSetting());

        // The first activity is destroyed before a second is built, so the second start runs with
        // the setting the click stored.
        first.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The shown-dialog list still holds the first dialog, so a count of 1 means the second
        // start added none; a new dialog would make it 2.
        assertEquals(1, agreementDialogs().size());
    }

    @Test
    public void declineEndsTheProcessWithoutStoringIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        agreementDialogs().get(0).findViewById(R.id.tv_agreement_cancel).performClick();
        // ShadowProcess records the kill instead of ending the test JVM, which is what lets the
        // assertions that follow still run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(PreferencesUtil.getAgreementSetting());
    }

    @Test
    public void eachLinkWordOpensItsProtocolPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = agreementDialogs().get(0).findViewById(R.id.tv_agreement_message);
        final Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no promise of text order, so spans are sorted by start offset to line
        // index i up with row i of expected; starts 20, 3, 10 become 3, 10, 20.
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        // 正文中的顺序：用户协议、服务协议、隐私政策
        int[][] expected = {{R.string.user_protocol, R.string.user_protocol_url},
                {R.string.service_agreement, R.string.service_agreement_url},
                {R.string.privacy_protocol, R.string.privacy_protocol_url}};
        assertEquals(expected.length, links.length);
        for (int i = 0; i < links.length; i++) {
            String title = activity.getString(expected[i][0]);
            // Each span must cover exactly the title wrapped in 《 and 》, not only the bare title
            // text.
            assertEquals("《" + title + "》",
                    text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Calls onClick directly instead of simulating a touch; the started intent is then
            // read back from the activity's shadow.
            links[i].onClick(message);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MineProtocalActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(title, intent.getStringExtra("title"));
            assertEquals(activity.getString(expected[i][1]), intent.getStringExtra("url"));
        }
    }

    private static List<AgreementDialog> agreementDialogs() {
        List<AgreementDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AgreementDialog) {
                dialogs.add((AgreementDialog) dialog);
            }
        }
        return dialogs;
    }
}
