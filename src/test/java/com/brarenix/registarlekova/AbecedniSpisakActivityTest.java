/*
 * Drives the alphabetical list screen through Robolectric against the bundled database that
 * OsnovaTesta installs before each test. The first test checks the bar of letters, the two lists,
 * picking a letter, opening details from the enlarged list and keeping the chosen letter across a
 * rotation. The second empties both drug tables and checks that the screen can be recreated with
 * no letters at all.
 */
package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AbecedniSpisakActivityTest extends OsnovaTesta {

    @Test
    public void slovaBirajuLekoveUObeListeIVracajuSePosleRotacije() {
        ActivityController<AbecedniSpisakActivity> kontroler = Robolectric.buildActivity(AbecedniSpisakActivity.class).setup();
        AbecedniSpisakActivity spisak = kontroler.get();
        LinearLayout slova = (LinearLayout) spisak.findViewById(R.id.horizontalBar);
        // The bundled data gives five letters. Only the chosen letter is upper case, so "A" at
        // index 0 and "b" at index 1 show that the first letter is chosen on start.
        assertEquals(5, slova.getChildCount());
        assertEquals("A", ((TextView) slova.getChildAt(0)).getText().toString());
        assertEquals("b", ((TextView) slova.getChildAt(1)).getText().toString());
        // Before any click, both the normal and the enlarged list hold the 4 lekovi for the first
        // letter.
        assertEquals(4, lista(spisak, R.id.lekoviList).getCount());
        assertEquals(4, lista(spisak, R.id.lekoviListUvecani).getCount());

        // Clicking the third letter moves the upper case from index 0 to index 2 and narrows the
        // enlarged list to a single lek.
        slova.getChildAt(2).performClick();
        assertEquals("a", ((TextView) slova.getChildAt(0)).getText().toString());
        assertEquals("F", ((TextView) slova.getChildAt(2)).getText().toString());
        // adapterListeLekova is a static field of the activity, so it is read from the class
        // rather than from a view.
        assertEquals("Febricet", AbecedniSpisakActivity.adapterListeLekova.getItem(0).getNaziv());
        assertEquals(1, lista(spisak, R.id.lekoviListUvecani).getCount());

        // Clicking row 0 starts IzabraniLekActivity with that lek's id under "lek_id". That id is
        // 6 in the bundled data; 0 would mean the extra was missing.
        lista(spisak, R.id.lekoviListUvecani).performItemClick(null, 0, 0);
        Intent detalji = shadowOf(spisak).getNextStartedActivity();
        assertEquals(IzabraniLekActivity.class.getName(), detalji.getComponent().getClassName());
        assertEquals(6, detalji.getLongExtra("lek_id", 0));

        // recreate() destroys and rebuilds the activity as a rotation does. The bar must therefore
        // be looked up again on the new instance, and the letter F and its list must come back.
        spisak = kontroler.recreate().get();
        slova = (LinearLayout) spisak.findViewById(R.id.horizontalBar);
        assertEquals("F", ((TextView) slova.getChildAt(2)).getText().toString());
        assertEquals("Febricet", AbecedniSpisakActivity.adapterListeLekova.getItem(0).getNaziv());
    }

    @Test
    public void bezLekovaSpisakNemaSlovaIPrezivljavaRotaciju() {
        // Both tables are emptied through the shared DBAdapter before the activity is built, so
        // the screen starts with no lekovi.
        baza().db.execSQL("delete from oblici_leka");
        baza().db.execSQL("delete from lekovi");
        ActivityController<AbecedniSpisakActivity> kontroler = Robolectric.buildActivity(AbecedniSpisakActivity.class).setup();
        // Recreating right after setup covers restoring state when no letter could be chosen.
        AbecedniSpisakActivity spisak = kontroler.recreate().get();
        assertEquals(0, ((LinearLayout) spisak.findViewById(R.id.horizontalBar)).getChildCount());
    }

    private static ListView lista(AbecedniSpisakActivity spisak, int id) {
        return (ListView) spisak.findViewById(id);
    }
}
