/*
 * Checks the start screen and the bundled database. Starting the screen installs the database with
 * 8 lekovi, the news button shows the unread count, each button opens its screen, and the about
 * popup opens and closes. A changed database version makes the bundled copy be installed again.
 */
package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PocetnaActivityTest extends OsnovaTesta {

    @Test
    public void pocetniEkranInstaliraBazuIOtvaraSvakiPosao() {
        PocetnaActivity pocetna = Robolectric.buildActivity(PocetnaActivity.class).setup().get();
        assertEquals(8, baza().getLekoviCount());
        // The unread count appears in parentheses. With no unread items the number is left out, as
        // the second test shows.
        assertEquals("Novosti (1)", pocetna.btnNovosti.getText().toString());

        // The first three children of the buttons' layout must open, in this order, the
        // alphabetical list, search and news.
        ViewGroup dugmad = (ViewGroup) pocetna.btnNovosti.getParent();
        Class<?>[] ekrani = { AbecedniSpisakActivity.class, PretragaActivity.class, NovostiActivity.class };
        for (int i = 0; i < ekrani.length; i++) {
            dugmad.getChildAt(i).performClick();
            assertEquals(ekrani[i].getName(), shadowOf(pocetna).getNextStartedActivity().getComponent().getClassName());
        }

        // The fourth button shows the about popup, and its end_data_send_button closes it.
        dugmad.getChildAt(3).performClick();
        assertTrue(popup().isShowing());
        assertEquals("O programu", tekstPopupa(R.id.naslov));
        popup().getContentView().findViewById(R.id.end_data_send_button).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void bezNeprocitanihNovostiDugmeNemaBroj() {
        // Item 2 is the only unread one in the bundled data, so after this call the button shows
        // no number.
        baza().setNovostProcitana(2);
        PocetnaActivity pocetna = Robolectric.buildActivity(PocetnaActivity.class).setup().get();
        assertEquals("Novosti", pocetna.btnNovosti.getText().toString());
    }

    @Test
    public void bazaSeKopiraPonovoKadSeVerzijaRazlikuje() throws Exception {
        // Opens the installed "drugsdb" file directly, bypassing DBAdapter. Version 0 and an empty
        // lekovi table mimic an older install.
        File fajl = RuntimeEnvironment.getApplication().getDatabasePath("drugsdb");
        SQLiteDatabase stara = SQLiteDatabase.openDatabase(fajl.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        stara.execSQL("update db_info set verzija = ?", new Object[] { 0 });
        stara.execSQL("delete from lekovi");
        stara.close();
        // Dropping the singleton makes the next baza() open the file again, so it reads the
        // changed version.
        pustiBazu();
        assertEquals(0, baza().getVerzija());

        // The start screen sees the changed version and copies the bundled database over the old
        // file.
        Robolectric.buildActivity(PocetnaActivity.class).setup();

        // The singleton is dropped again so the checks read the new file: version 1 and all 8
        // lekovi.
        pustiBazu();
        assertEquals(1, baza().getVerzija());
        assertEquals(8, baza().getLekoviCount());
    }
}
