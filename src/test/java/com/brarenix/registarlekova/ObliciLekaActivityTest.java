package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenix.registarlekova.pojo.OblikLeka;

import org.junit.Test;

public class ObliciLekaActivityTest extends OsnovaTesta {

    @Test
    public void obliciLekaIRezimIzdavanjaUPopupu() {
        ObliciLekaActivity oblici = pokreni(ObliciLekaActivity.class, 5);
        ListView lista = (ListView) oblici.findViewById(R.id.obliciLeka);
        assertEquals(1, lista.getCount());
        View red = lista.getAdapter().getView(0, null, lista);
        // The code is shown with its brackets. The popup looks up "SPR", the code without brackets
        // or spaces.
        assertEquals("(SP) R", tekst(red, R.id.txtRezimIzdavanja));
        assertEquals("1087506", tekst(red, R.id.txtJKL));
        assertEquals("tableta", tekst(red, R.id.txtFarmOblik));
        assertEquals("5 mg", tekst(red, R.id.txtKoncentracija));
        assertEquals("blister, 30 po 5 mg", tekst(red, R.id.txtPakovanje));
        assertEquals("515-01-1506-12-001", tekst(red, R.id.txtBrResenja));
        // The issue date is shown as dd.MM.yyyy.
        assertEquals("03.06.2012", tekst(red, R.id.txtResenjeIzdato));

        red.findViewById(R.id.txtRezimIzdavanja).performClick();
        assertEquals("Režim izdavanja", tekstPopupa(R.id.naslov));
        assertEquals(OblikLeka.rezimiIzdavanja.get("SPR"), tekstPopupa(R.id.ceoTekst));

        red.findViewById(R.id.txtPakovanje).performClick();
        assertEquals("blister, 30 po 5 mg", tekstPopupa(R.id.ceoTekst));
    }

    @Test
    public void rezimSaZagradamaIDatumKojiSeNeMozeProcitati() {
        // Each letter of "(P) r" gives one line, in order. Case and brackets do not matter.
        OblikLeka oblik = new OblikLeka(1, "(P) r", "1", "tableta", "5 mg", "blister", "860", "515", "10,00", "2012-06-03", "03.06.2017");
        assertEquals("Moguć uticaj leka na psihofizičke sposobnosti\nLek se može izdavati samo uz lekarski recept",
                oblik.getRezimIzdavanjaProsireno());
        // Neither date string here is read as a date. The getters give null instead of throwing.
        assertNull(oblik.getDatumIzdavanjaResenja());
        assertNull(oblik.getDatumIstekaResenja());

        // With datum_izdavanja in this form, the row shows an empty date, and its other fields are
        // unaffected.
        baza().db.execSQL("update oblici_leka set datum_izdavanja = ? where lek_id = ?", new Object[] { "2012-06-03", 5 });
        ObliciLekaActivity oblici = pokreni(ObliciLekaActivity.class, 5);
        ListView lista = (ListView) oblici.findViewById(R.id.obliciLeka);
        View red = lista.getAdapter().getView(0, null, lista);
        assertEquals("", tekst(red, R.id.txtResenjeIzdato));
        assertEquals("blister, 30 po 5 mg", tekst(red, R.id.txtPakovanje));
    }

    private static String tekst(View red, int id) {
        return ((TextView) red.findViewById(id)).getText().toString();
    }
}
