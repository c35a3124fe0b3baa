/*
 * Pins down, through assertions only, what an f built with f.a returns, how e objects filled from
 * c download records compare, and what d.a.a gives for JSONObject keys. The c and e.a objects
 * passed in come from stubs that only hold the values handed to their constructors.
 */
package com.ss.android.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.a.a.b.f;
import com.ss.android.a.a.c.e;
import com.ss.android.socialbase.downloader.g.c;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelpersTest {

    /** The builder's values and defaults come back from the built settings. */
    @Test
    public void builderBuildsSettingsWithGivenValuesAndDefaults() {
        // Only the URL, the package name and d(true) are set; the assertions after the first three
        // check values the test expects without setting them.
        f settings = new f.a().a("https://example.com/app.apk").b("com.example.app")
                .d(true).a();
        assertEquals("https://example.com/app.apk", settings.a());
        assertEquals("com.example.app", settings.l());
        assertTrue(settings.z());
        assertEquals("application/vnd.android.package-archive", settings.g());
        assertTrue(settings.i());
        assertTrue(settings.j());
        assertFalse(settings.k());
        assertFalse(settings.o());
        assertNull(settings.m());
    }

    /**
     * The c stub's getters return its constructor arguments unchanged, so each e here reflects
     * exactly the values written in the test.
     */
    private static e copy(c info) {
        e state = new e();
        state.a(info);
        return state;
    }

    @Test
    public void copiedStatesCompareByVersionStatusBytesAndName() {
        // In the c stub's order: version 3, status 4, current bytes 10, total bytes 100, null
        // name, error code 1006, flag true.
        e failed = copy(new c(3, 4, 10, 100, null,
                new com.ss.android.socialbase.downloader.e.a(1006), true));
        e same = copy(new c(3, 4, 60, 100, "", null, false));
        // f is expected to take the error's code, and 0 when there is no error, as in same.
        assertEquals(1006, failed.f);
        assertEquals(0, same.f);
        // current bytes, error code and flag are not compared; null and "" names are equal
        assertEquals(failed, same);
        // Equal objects must hash alike, or they would misbehave as keys in hash-based
        // collections.
        assertEquals(failed.hashCode(), same.hashCode());
        // Differs from failed only in status (-3 instead of 4).
        assertNotEquals(failed, copy(new c(3, -3, 10, 100, null, null, true)));
        // Differs only in the name, "app.apk" instead of null.
        assertNotEquals(failed, copy(new c(3, 4, 10, 100, "app.apk", null, true)));
    }

    @Test
    public void jsonLongIsZeroWhenMissingOrNotANumber() throws Exception {
        JSONObject json = new JSONObject().put("size", 1234567890123L).put("name", "abc");
        assertEquals(1234567890123L, com.ss.android.a.a.d.a.a(json, "size"));
        assertEquals(0, com.ss.android.a.a.d.a.a(json, "missing"));
        // A key holding a non-numeric string gives 0, the same as a missing key.
        assertEquals(0, com.ss.android.a.a.d.a.a(json, "name"));
    }
}
