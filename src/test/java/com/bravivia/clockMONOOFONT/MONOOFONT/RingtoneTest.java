/*
 * Robolectric tests of the two tone screens. Each screen, run twice, writes its raw sound under
 * the alarms path, leaves one media row for its title marked as an alarm, and sets that row's URI
 * as the default alarm. MediaStoreProvider is registered under the media authority so that the
 * screens' inserts and queries reach it.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Runs the tone screen twice and checks its file, its single media row and the default alarm. */
    static void installsTone(Class<? extends Activity> screen, int sound, int title) throws Exception {
        // Two runs show that a second install does not add a row, since the query expects exactly
        // one.
        for (int run = 0; run < 2; run++) {
            assertTrue(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
        File file = new File(new GetMediaPath().getPathAlarms(app()), app().getResources().getResourceEntryName(sound) + ".ogg");
        try (InputStream raw = app().getResources().openRawResource(sound)) {
            // The copied file's size must equal the length the raw resource reports.
            assertEquals(raw.available(), Files.size(file.toPath()));
        }
        Uri tones = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        try (Cursor rows = app().getContentResolver().query(tones, new String[]{"_id", "_data", "is_alarm"}, "title=?",
                new String[]{app().getString(title)}, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(file.getAbsolutePath(), rows.getString(1));
            assertEquals(1, rows.getInt(2));
            String alarm = Settings.System.getString(app().getContentResolver(), Settings.System.ALARM_ALERT);
            // The default alarm setting ends in the tones path, a slash and the row's id.
            assertTrue(alarm, alarm.endsWith(tones.getPath() + "/" + rows.getLong(0)));
        }
    }

    @Test
    public void watchringtoneInstallsItsToneAsTheDefaultAlarm() throws Exception {
        installsTone(watchringtone.class, R.raw.monoofontproof, R.string.MONOOFONTproof);
    }

    @Test
    public void setMBRingtoneInstallsItsToneAsTheDefaultAlarm() throws Exception {
        installsTone(setMBRingtone.class, R.raw.memscapemonoo, R.string.ringtone_name);
    }
}
