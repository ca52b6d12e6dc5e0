/*
 * Checks the news screen: list order, the styles that tell unread items from read ones, marking an
 * item read when it is opened, and a detail panel that survives recreation. It also checks
 * refreshing from NovostiServer on the loopback address, which restarts the activity, and the
 * toast shown when there is no network.
 */
package com.brarenix.registarlekova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenix.registarlekova.pojo.Novost;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;

import novostiserver.NovostiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NovostiActivityTest extends OsnovaTesta {

    @Test
    public void novostSeOtvaraPostajeProcitanaIZatvara() {
        ActivityController<NovostiActivity> kontroler = Robolectric.buildActivity(NovostiActivity.class).setup();
        NovostiActivity novosti = kontroler.get();
        ListView lista = (ListView) novosti.findViewById(R.id.listaNovosti);
        // The bundled data has two items with the newest first. An unread title is bold and white;
        // a read one is grey #c4c4c4.
        assertEquals(2, lista.getCount());
        Novost najnovija = (Novost) lista.getItemAtPosition(0);
        assertEquals("Novi lekovi u registru", najnovija.getNaslov());
        TextView neprocitana = naslovReda(lista, 0);
        assertEquals(Typeface.BOLD, stil(neprocitana));
        assertEquals(Color.WHITE, neprocitana.getCurrentTextColor());
        assertEquals(Color.parseColor("#c4c4c4"), naslovReda(lista, 1).getCurrentTextColor());

        // Opening an item marks it read in the database, so the unread count falls from 1 to 0.
        lista.performItemClick(null, 0, 0);
        // Advances the main looper clock two seconds so that delayed UI work has run before the
        // panels are checked.
        zavrsiOkretanje();
        assertEquals(0, baza().getBrojNeprocitanihPoruka());
        // A freshly built row for item 0 now shows normal style, so the adapter follows the read
        // flag.
        assertEquals(Typeface.NORMAL, stil(naslovReda(lista, 0)));
        assertEquals(View.VISIBLE, novosti.findViewById(R.id.sadrzajNovostiPanel).getVisibility());
        assertEquals("U registar su dodati novi lekovi i njihovi oblici.", tekst(novosti, R.id.ceoTekst));

        // After recreation the detail panel must still be visible with the same title, so the open
        // item is kept in saved state.
        novosti = kontroler.recreate().get();
        assertEquals(View.VISIBLE, novosti.findViewById(R.id.sadrzajNovostiPanel).getVisibility());
        assertEquals("Novi lekovi u registru", tekst(novosti, R.id.naslov));

        // The close button hides the detail panel and shows the list panel again.
        novosti.findViewById(R.id.end_data_send_button).performClick();
        zavrsiOkretanje();
        assertEquals(View.GONE, novosti.findViewById(R.id.sadrzajNovostiPanel).getVisibility());
        assertEquals(View.VISIBLE, novosti.findViewById(R.id.listaNovostiPanel).getVisibility());
    }

    @Test
    public void osvezavanjePreuzimaNoveNovostiSaServera() throws Exception {
        HttpServer server = NovostiServer.pokreni(Paths.get("stubs/novosti.json"));
        NovostiActivity novosti = Robolectric.buildActivity(NovostiActivity.class).setup().get();
        try {
            // Menu item 0 is the refresh action. Background tasks run inline (set in OsnovaTesta),
            // and sacekaj runs queued main-looper work, so the download finishes before the server
            // is stopped in finally.
            shadowOf(novosti).clickMenuItem(0);
            sacekaj();
        } finally {
            server.stop(0);
        }
        // The file adds one item, which gives 3. The activity finishes and starts itself again;
        // building that intent shows the new item first.
        assertEquals(3, baza().getNovosti().length);
        assertTrue(novosti.isFinishing());
        Intent ponovo = shadowOf(novosti).getNextStartedActivity();
        NovostiActivity osvezene = Robolectric.buildActivity(NovostiActivity.class, ponovo).setup().get();
        ListView lista = (ListView) osvezene.findViewById(R.id.listaNovosti);
        assertEquals(3, lista.getCount());
        assertEquals("Izmene rezima izdavanja", ((Novost) lista.getItemAtPosition(0)).getNaslov());
    }

    @Test
    public void bezMrezeOsvezavanjeJaviDaNemaKonekcije() {
        NovostiActivity novosti = Robolectric.buildActivity(NovostiActivity.class).setup().get();
        ConnectivityManager mreza = (ConnectivityManager) novosti.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, refresh shows the toast instead of contacting the server.
        shadowOf(mreza).setActiveNetworkInfo(null);
        shadowOf(novosti).clickMenuItem(0);
        assertEquals("Ne postoji internet konekcija", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asks the adapter for a new row with a null convertView, so the row reflects current data
     * rather than a recycled view.
     */
    private static TextView naslovReda(ListView lista, int pozicija) {
        return (TextView) lista.getAdapter().getView(pozicija, null, lista).findViewById(R.id.lblNaslovNovosti);
    }

    private static int stil(TextView naslov) {
        // A TextView with no typeface set returns null, which counts as normal style.
        return naslov.getTypeface() == null ? Typeface.NORMAL : naslov.getTypeface().getStyle();
    }

    private static void zavrsiOkretanje() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
