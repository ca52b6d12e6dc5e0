package com.brarenix.registarlekova;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Every test starts as the app does: the start screen first, which installs the bundled database.
 * DBAdapter is a singleton that outlives a test, so it is let go first; background tasks run at
 * once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OsnovaTesta {

    @Before
    public void pokreniAplikaciju() throws Exception {
        // Releasing the singleton first makes it open this test's fresh database, not the one from
        // the previous test.
        pustiBazu();
        // This is set before any activity starts, so tasks begun in setup() finish inside it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(PocetnaActivity.class).setup();
    }

    static void pustiBazu() throws Exception {
        // This depends on the private static field name "instance". Renaming it breaks every test.
        Field instance = DBAdapter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static DBAdapter baza() {
        return DBAdapter.getInstance(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T pokreni(Class<T> klasa, long lekId) {
        // lek_id goes as a long, since the screens read it with getLongExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), klasa).putExtra("lek_id", lekId);
        return Robolectric.buildActivity(klasa, intent).setup().get();
    }

    static void sacekaj() {
        // This runs only work that is already due. It does not advance the clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow popup() {
        // This is the latest popup, even if it is dismissed, so tests check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String tekst(Activity aktivnost, int id) {
        return ((TextView) aktivnost.findViewById(id)).getText().toString();
    }

    static String tekstPopupa(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }
}
