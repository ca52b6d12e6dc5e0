/*
 * Opens the details screen for lek 4 and checks each text field filled from the database. It then
 * checks the popup that a tapped field shows, and the start of the forms screen for the same lek.
 */
package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;

public class IzabraniLekActivityTest extends OsnovaTesta {

    @Test
    public void detaljiLekaPopupPoljaIOblici() {
        IzabraniLekActivity lek = pokreni(IzabraniLekActivity.class, 4);
        assertEquals("Aspirin", tekst(lek, R.id.txtNaziv));
        assertEquals("acetilsalicilna kiselina", tekst(lek, R.id.txtInn));
        assertEquals("Bayer, Nemačka", tekst(lek, R.id.txtProizvodjac));
        assertEquals("N02BA01", tekst(lek, R.id.txtATC));
        assertEquals("Analgetici", tekst(lek, R.id.txtTG));
        assertEquals("Salicilna kiselina i derivati", tekst(lek, R.id.txtFH));
        assertEquals("Odrasli: 1 do 2 tablete do 3 puta dnevno", tekst(lek, R.id.txtDoziranje));
        assertEquals("Andol", tekst(lek, R.id.txtParalele));

        // Tapping a field opens a popup titled with the field's name and showing its full text.
        // The end_data_send_button inside the popup closes it.
        lek.findViewById(R.id.txtDoziranje).performClick();
        assertEquals("Doziranje", tekstPopupa(R.id.naslov));
        assertEquals("Odrasli: 1 do 2 tablete do 3 puta dnevno", tekstPopupa(R.id.ceoTekst));
        popup().getContentView().findViewById(R.id.end_data_send_button).performClick();
        assertFalse(popup().isShowing());

        // The forms button is found as the last child of the layout holding the text fields. A
        // view added after it would break this lookup.
        ViewGroup polja = (ViewGroup) lek.findViewById(R.id.txtNaziv).getParent();
        polja.getChildAt(polja.getChildCount() - 1).performClick();
        Intent oblici = shadowOf(lek).getNextStartedActivity();
        assertEquals(ObliciLekaActivity.class.getName(), oblici.getComponent().getClassName());
        // The lek id passes on unchanged under "lek_id", as a long.
        assertEquals(4, oblici.getLongExtra("lek_id", 0));
    }
}
