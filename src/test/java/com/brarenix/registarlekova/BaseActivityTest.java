/*
 * Checks the action bar that screens share, using IzabraniLekActivity for lek 4 as host. Its
 * options menu must contain the about item, Home must restart the start screen with
 * FLAG_ACTIVITY_CLEAR_TOP, and the about item must show its popup.
 */
package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import org.junit.Test;

public class BaseActivityTest extends OsnovaTesta {

    @Test
    public void akcionaTrakaVodiNaPocetakIOtvaraOProgramu() {
        IzabraniLekActivity ekran = pokreni(IzabraniLekActivity.class, 4);

        // A PopupMenu supplies an empty Menu to inflate into, because the test calls
        // onCreateOptionsMenu itself.
        android.view.Menu meni = new PopupMenu(ekran, ekran.findViewById(R.id.txtNaziv)).getMenu();
        ekran.onCreateOptionsMenu(meni);
        assertNotNull(meni.findItem(R.id.o_programu));

        shadowOf(ekran).clickMenuItem(android.R.id.home);
        Intent nazad = shadowOf(ekran).getNextStartedActivity();
        assertEquals(PocetnaActivity.class.getName(), nazad.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set on the same intent.
        assertTrue((nazad.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        shadowOf(ekran).clickMenuItem(R.id.o_programu);
        assertTrue(popup().isShowing());
        assertEquals("O programu", tekstPopupa(R.id.naslov));
    }
}
