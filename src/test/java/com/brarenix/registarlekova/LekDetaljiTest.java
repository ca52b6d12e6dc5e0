/*
 * Checks that lek details show in LekDetaljiActivity and in LekDetaljiFragment. In both cases the
 * lek comes from the "lek_id" extra of the hosting activity's intent.
 */
package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LekDetaljiTest extends OsnovaTesta {

    @Test
    public void lekDetaljiActivityPrikazujePoljaLeka() {
        LekDetaljiActivity lek = pokreni(LekDetaljiActivity.class, 8);
        assertEquals("Panklav", tekst(lek, R.id.txtNaziv));
        assertEquals("Hemofarm, Srbija", tekst(lek, R.id.txtProizvodjac));
        assertEquals("J01CR02", tekst(lek, R.id.txtATC));
        assertEquals("Augmentin", tekst(lek, R.id.txtParalele));

        // The ATC field's popup takes "ATC" as its title and the full code as its text.
        lek.findViewById(R.id.txtATC).performClick();
        assertEquals("ATC", tekstPopupa(R.id.naslov));
        assertEquals("J01CR02", tekstPopupa(R.id.ceoTekst));
        ViewGroup polja = (ViewGroup) lek.findViewById(R.id.txtNaziv).getParent();
        // The last child of the fields' layout starts the next screen, passing on id 8.
        polja.getChildAt(polja.getChildCount() - 1).performClick();
        assertEquals(8, shadowOf(lek).getNextStartedActivity().getLongExtra("lek_id", 0));
    }

    @Test
    public void lekDetaljiFragmentPrikazujePoljaLeka() {
        // A plain Activity hosts the fragment. Only its intent carries the lek id, put as a long
        // as the other screens expect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class).putExtra("lek_id", 7L);
        Activity domacin = Robolectric.buildActivity(Activity.class, intent).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist under the host's
        // content root before the asserts.
        domacin.getFragmentManager().beginTransaction().add(android.R.id.content, new LekDetaljiFragment()).commitNow();
        assertEquals("Kafetin", tekst(domacin, R.id.txtNaziv));
        assertEquals("paracetamol, propifenazon, kofein", tekst(domacin, R.id.txtInn));
        assertEquals("Alkaloid, Makedonija", tekst(domacin, R.id.txtProizvodjac));
        assertEquals("Anilidi u kombinaciji", tekst(domacin, R.id.txtFH));
    }
}
