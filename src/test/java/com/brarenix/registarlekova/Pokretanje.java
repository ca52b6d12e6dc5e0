package com.brarenix.registarlekova;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start of the app in its host, Robolectric: launches the launcher activity of the manifest as the
 * launcher would, and prints the texts of the start screen's buttons. Run by the README's start
 * command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Pokretanje {

    @Test
    public void pokreni() throws Exception {
        // The manifest decides the class. A missing launcher activity gives a null intent here.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brarenix.registarlekova");
        Class<? extends Activity> klasa = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // This cast fails unless the launcher activity is PocetnaActivity.
        PocetnaActivity pocetna = (PocetnaActivity) Robolectric.buildActivity(klasa, intent).setup().get();

        // Unlike OsnovaTesta, this neither releases the singleton nor runs tasks inline.
        ViewGroup dugmad = (ViewGroup) pocetna.btnNovosti.getParent();
        for (int i = 0; i < dugmad.getChildCount(); i++) {
            // Every button is taken to be a TextView.
            System.out.println(((TextView) dugmad.getChildAt(i)).getText());
        }
    }
}
