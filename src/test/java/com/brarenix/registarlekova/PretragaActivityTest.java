/*
 * Checks the search screen. Typing gives dictionary suggestions and a list of lekovi with the
 * field where the term was found, and a row opens that lek's details. A single letter clears the
 * results and the search button refuses it with a toast. The hit is also coloured inside its word,
 * shown with the words on each side.
 */
package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenix.registarlekova.pojo.Lek;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PretragaActivityTest extends OsnovaTesta {

    @Test
    public void pretragaPredlazeReciINalaziLekoveSaPoljem() {
        PretragaActivity pretraga = Robolectric.buildActivity(PretragaActivity.class).setup().get();
        AutoCompleteTextView polje = (AutoCompleteTextView) pretraga.findViewById(R.id.autoCompleteTextView);
        ListView rezultati = (ListView) pretraga.findViewById(R.id.listaNadjenihLekova);

        // Typing alone starts the search, with no button press. sacekaj runs the queued work
        // before the adapters are read.
        polje.setText("bay");
        sacekaj();
        assertEquals("bayer", polje.getAdapter().getItem(0));
        assertEquals(1, rezultati.getCount());
        Lek aspirin = (Lek) rezultati.getItemAtPosition(0);
        assertEquals("Aspirin", aspirin.getNaziv());
        assertEquals(DBAdapter.POLJE_PROIZVODJAC, aspirin.getTerminNadjenUPolju());
        // A row shows the field's label and the matched word in lower case.
        assertEquals("Proizvođač: bayer", pronadjeno(rezultati, 0).toString());

        rezultati.performItemClick(null, 0, 0);
        Intent detalji = shadowOf(pretraga).getNextStartedActivity();
        assertEquals(IzabraniLekActivity.class.getName(), detalji.getComponent().getClassName());
        assertEquals(4, detalji.getLongExtra("lek_id", 0));

        // With one letter the result list loses its adapter (null) rather than getting an empty
        // one.
        polje.setText("b");
        assertNull(rezultati.getAdapter());
        // The search button is the second child of the text field's parent.
        View dugme = ((ViewGroup) polje.getParent()).getChildAt(1);
        dugme.performClick();
        assertEquals("Polje za pretragu mora imati bar dva slova", ShadowToast.getTextOfLatestToast());

        // Two letters are enough. "ki" gives the same 5 rows that "kiselina" gives in
        // DBAdapterTest.
        polje.setText("ki");
        dugme.performClick();
        sacekaj();
        assertEquals(5, rezultati.getCount());
    }

    @Test
    public void pogodakJeIstaknutUSvojojReciSaSusednom() {
        PretragaActivity pretraga = Robolectric.buildActivity(PretragaActivity.class).setup().get();
        ((TextView) pretraga.findViewById(R.id.autoCompleteTextView)).setText("KIS");
        sacekaj();
        ListView rezultati = (ListView) pretraga.findViewById(R.id.listaNadjenihLekova);

        // The order of rows across fields is not fixed, so the loop looks for the row matched in
        // the pharmacological subgroup.
        int red = 0;
        while (!DBAdapter.POLJE_FAR_HEM_PODGRUPA.equals(((Lek) rezultati.getItemAtPosition(red)).getTerminNadjenUPolju())) {
            red++;
        }
        Spanned andol = pronadjeno(rezultati, red);
        // The shown text is the field label, then the word holding the hit with one neighbouring
        // word on each side, all in lower case.
        assertEquals("Farmakološko hemijska podgrupa: salicilna kiselina i", andol.toString());
        // The first ForegroundColorSpan covers only the matched letters "kis", not the whole word.
        ForegroundColorSpan boja = andol.getSpans(0, andol.length(), ForegroundColorSpan.class)[0];
        assertEquals("kis", andol.subSequence(andol.getSpanStart(boja), andol.getSpanEnd(boja)).toString());
    }

    /**
     * Builds the row afresh through the adapter. Its text is read as Spanned because it carries
     * the colour span.
     */
    private static Spanned pronadjeno(ListView rezultati, int pozicija) {
        ListAdapter adapter = rezultati.getAdapter();
        View red = adapter.getView(pozicija, null, rezultati);
        return (Spanned) ((TextView) red.findViewById(R.id.listNadjenUPolju)).getText();
    }
}
