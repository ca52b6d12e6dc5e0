/*
 * Calls DBAdapter directly against the bundled database to check three things: search across
 * fields, the word dictionary behind suggestions, and inserting news from JSON.
 */
package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarenix.registarlekova.pojo.Lek;
import com.brarenix.registarlekova.pojo.Novost;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;

public class DBAdapterTest extends OsnovaTesta {

    @Test
    public void pretragaOznacavaPoljeILekNadjenUDvaPoljaDolaziDvaput() {
        // "kiselina" gives 5 rows. A lek matched in two fields comes back twice, once per field,
        // and getTerminNadjenUPolju tells the rows apart.
        Lek[] lekovi = baza().getLekoviZaPretragu("kiselina");
        assertEquals(5, lekovi.length);
        assertEquals("Andol", lekovi[0].getNaziv());
        assertEquals("Andol", lekovi[1].getNaziv());
        // The two fields are compared as sets, so the order of the two duplicate rows does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(DBAdapter.POLJE_INN, DBAdapter.POLJE_FAR_HEM_PODGRUPA)),
                new HashSet<>(Arrays.asList(lekovi[0].getTerminNadjenUPolju(), lekovi[1].getTerminNadjenUPolju())));
        assertEquals("Pliva", lekovi[0].getProizvodjac());
    }

    @Test
    public void recnikBezPogotkaDajePrazanNiz() {
        // Two dictionary words match "pen" and come back in this order. A string with no match
        // gives an empty array, not null.
        assertEquals("penicilina penicilini", String.join(" ", baza().findFields("pen")));
        assertEquals(0, baza().findFields("xyz").length);
    }

    @Test
    public void novostSaPoznatimIdNeUdvostrucujeINedostajuciKljucJeGreska() throws Exception {
        // Id 1 is already in the table. The count stays 2 and the older item's title is unchanged,
        // so a known id neither adds a row nor overwrites one.
        baza().insertNovost(new JSONObject()
                .put("id", 1).put("autor", "a").put("naslov", "Drugi naslov").put("sadrzaj", "s").put("datum", 1L));
        Novost[] novosti = baza().getNovosti();
        assertEquals(2, novosti.length);
        assertEquals("Dobrodošli", novosti[1].getNaslov());

        try {
            // JSON without naslov, sadrzaj and datum must throw a RuntimeException. The count
            // check in the catch shows that no partial row was kept.
            baza().insertNovost(new JSONObject().put("id", 4).put("autor", "a"));
            fail();
        } catch (RuntimeException greska) {
            assertEquals(2, baza().getNovosti().length);
        }
    }
}
