/*
 * Checks FavoriteActivity against the favourites folder on disk. It covers listing, playing on
 * tap, renaming and deleting through row dialogs, and cancelling either dialog without touching
 * files. setUp empties the folder, writes two 64-byte placeholder files and registers media info
 * for each path, so the shadow MediaPlayer can prepare them. Rows are built on demand from the
 * adapter, and names are read back from each row's name text.
 */
package com.mivivel.voice.business.favorite;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.helper.FilesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private File dir;
    private FavoriteActivity activity;
    private ListView list;
    private ShadowMediaPlayer lastPlayer;

    @Before
    public void setUp() throws IOException {
        dir = new File(FilesHelper.getFavoriteFilePath());
        // Starts from an empty favourites folder so only the two files written below are listed.
        FilesHelper.deleteFileContainer(dir);
        for (String name : new String[]{"a.wav", "b.wav"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64]);
            }
            // Gives each path a 1000 ms duration so a player given either file can be prepared and
            // started.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Keeps the shadow of the most recently created player for the playback assertions.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
        activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        list = activity.findViewById(R.id.lv_favorite_list);
    }

    @Test
    public void listsPlaysRenamesAndDeletesFavourites() {
        // Rows show file names without the .wav extension.
        assertEquals(Arrays.asList("a", "b"), names());

        // Tapping row 1 plays b.wav; idling runs the posted prepare and start.
        list.performItemClick(row(1), 1, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(new File(dir, "b.wav").getPath()), lastPlayer.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());

        Dialog edit = openDialog(0, R.id.tv_item_favorite_rename);
        assertEquals("a", ((EditText) edit.findViewById(R.id.et_dialog_favorite_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_dialog_favorite_edit)).setText("c");
        edit.findViewById(R.id.tv_dialog_favorite_done).performClick();
        // Renaming "a" to "c" moves it after "b" in the list.
        assertEquals(Arrays.asList("b", "c"), names());

        openDialog(0, R.id.tv_item_favorite_delete).findViewById(R.id.tv_dialog_favorite_done).performClick();
        // Row 0 is now "b", so deleting it leaves only c.wav on disk.
        assertArrayEquals(new String[]{"c.wav"}, dir.list());
        assertEquals(Arrays.asList("c"), names());

        activity.findViewById(R.id.common_left_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledDialogsChangeNothing() {
        Dialog edit = openDialog(0, R.id.tv_item_favorite_rename);
        ((EditText) edit.findViewById(R.id.et_dialog_favorite_edit)).setText("c");
        edit.findViewById(R.id.tv_dialog_favorite_cancel).performClick();
        openDialog(1, R.id.tv_item_favorite_delete).findViewById(R.id.tv_dialog_favorite_cancel).performClick();
        assertFolderUnchanged();
    }

    private void assertFolderUnchanged() {
        String[] files = dir.list();
        // File.list gives no guaranteed order, so the array is sorted before comparing.
        Arrays.sort(files);
        assertArrayEquals(new String[]{"a.wav", "b.wav"}, files);
        assertEquals(Arrays.asList("a", "b"), names());
    }

    private View row(int position) {
        // A null convert view builds a new row each call, so clicks go through listeners the
        // adapter attaches.
        return list.getAdapter().getView(position, null, list);
    }

    private Dialog openDialog(int position, int controlId) {
        row(position).findViewById(controlId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tv_item_favorite_name)).getText().toString());
        }
        return names;
    }
}
