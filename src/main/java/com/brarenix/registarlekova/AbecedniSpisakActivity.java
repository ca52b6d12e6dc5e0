/*
 * Lists drugs by first letter: a bar of letters loaded from DBAdapter picks which drugs fill two
 * lists that share one Lek array, a normal one and a magnified one using the lek_u_lupi layout.
 * Choosing a letter, at start or by a tap, rebuilds both adapters and highlights that letter.
 * TwoListsScrollListener keeps the two lists aligned three rows apart, led by whichever list the
 * static scrollingMagnifier flag says was dragged last. The chosen letter and the first visible
 * row are kept in the saved instance state.
 */
package com.brarenix.registarlekova;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.brarenix.registarlekova.adapters.ListaLekovaAdapter;
import com.brarenix.registarlekova.pojo.Lek;

public class AbecedniSpisakActivity extends BaseActivity {

    /**
     * Static so the static TwoListsScrollListener can reach both lists and the flag; they point at
     * the views of the most recently created instance.
     */
    static ListView lekoviList;
    static ListView lekoviListUvecani;
    String[] pocetnaSlova;
    TextView selectedLetter;
    TextView previouslySelectedLetter;
    Lek[] lekovi;
    static ListaLekovaAdapter adapterListeLekova;
    static ListaLekovaAdapter adapterListeLekovaUvecani;
    /**
     * True after a drag on the magnified list, false after a drag on the normal list; it decides
     * which list leads the scroll sync.
     */
    static boolean scrollingMagnifier = false;

    AdapterView.OnItemClickListener izabraniLekListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getBaseContext(), IzabraniLekActivity.class);
            // Both adapters wrap the same lekovi array, so a position from either list names the
            // same drug here; its id goes out as the lek_id extra.
            intent.putExtra("lek_id", adapterListeLekova.getItem(position).getId());
            startActivity(intent);
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Sačuvaj izabrano slovo; bez slova u bazi onCreate je prekinut i nema šta da se sačuva
        if (pocetnaSlova != null) {
            // selectLetter uppercases the highlighted letter, so the saved string is that
            // uppercase text; with nothing highlighted the first letter is saved.
            outState.putString("slovo", selectedLetter == null ? pocetnaSlova[0] : selectedLetter.getText().toString());
        }
        // Sačuvaj prvu vidljivu poziciju
        outState.putInt("pozicija", lekoviList.getFirstVisiblePosition());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.spisak_lekova);

            // Container za listu lekova
            lekoviList = (ListView) findViewById(R.id.lekoviList);
            lekoviListUvecani = (ListView) findViewById(R.id.lekoviListUvecani);

            // Traka sa početnim slovima
            final LinearLayout horizontalBar = (LinearLayout) findViewById(R.id.horizontalBar);

            // detektovati da li se vuče prst ili je trenutno izazvano povlačenje programski
            lekoviListUvecani.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        scrollingMagnifier = true;
                    }
                    // Returning false leaves the event to the list, so it still scrolls normally;
                    // the listener only records which list is being dragged.
                    return false;
                }
            });

            lekoviList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        scrollingMagnifier = false;
                    }
                    return false;
                }
            });

            // Popuni traku sa slovima
            pocetnaSlova = DBAdapter.getInstance(this).getPocetnaSlova();

            int pozicijaPrvogVidljivog = 0;
            String selektovanoSlovo = pocetnaSlova[0];
            if (savedInstanceState != null) {
                // Vrati sačuvano slovo i poziciju
                selektovanoSlovo = savedInstanceState.getString("slovo");
                pozicijaPrvogVidljivog = savedInstanceState.getInt("pozicija");
            }

            for (String pocetnoSlovo : pocetnaSlova) {
                TextView letter = new TextView(this);
                letter.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                letter.setText(pocetnoSlovo.toLowerCase());
                letter.setTextAppearance(this, R.style.normalText);
                letter.setBackgroundResource(R.drawable.abecedno_slovo);
                letter.setOnClickListener(pressLetterListener);
                horizontalBar.addView(letter);

                // An exact match is needed; if no letter equals the restored string, none is
                // highlighted, though the list below still loads for that string.
                if (pocetnoSlovo.equals(selektovanoSlovo)) { // Izaberi sačuvano ili prvo slovo
                    selectLetter(letter);
                }
            }

            lekovi = DBAdapter.getInstance(this).getLekoviSaPocetnimSlovom(selektovanoSlovo);
            // Same data in two layouts; the magnified adapter differs by the lek_u_lupi layout and
            // the final true flag.
            adapterListeLekova = new ListaLekovaAdapter(this, R.layout.lek_u_listi, lekovi, false, false);
            adapterListeLekovaUvecani = new ListaLekovaAdapter(this, R.layout.lek_u_lupi, lekovi, false, true);
            lekoviList.setAdapter(adapterListeLekova);
            lekoviListUvecani.setAdapter(adapterListeLekovaUvecani);

            lekoviList.setOnScrollListener(new TwoListsScrollListener(false));
            lekoviListUvecani.setOnScrollListener(new TwoListsScrollListener(true));

            lekoviList.setOnItemClickListener(izabraniLekListener);
            lekoviListUvecani.setOnItemClickListener(izabraniLekListener);

            // Restores the saved first row; while scrollingMagnifier is false, the scroll this
            // causes also moves the magnified list through onScroll.
            lekoviList.smoothScrollToPosition(pozicijaPrvogVidljivog);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    View.OnClickListener pressLetterListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The lookup uses the letter as shown, lowercase for an unselected letter and
            // uppercase if the selected one is tapped again.
            String pocetnoSlovo = ((TextView)view).getText().toString();
            lekovi = DBAdapter.getInstance(getBaseContext()).getLekoviSaPocetnimSlovom(pocetnoSlovo);
            adapterListeLekova = new ListaLekovaAdapter(AbecedniSpisakActivity.this, R.layout.lek_u_listi, lekovi, false, false);
            adapterListeLekovaUvecani = new ListaLekovaAdapter(AbecedniSpisakActivity.this, R.layout.lek_u_lupi, lekovi, false, true);
            lekoviList.setAdapter(adapterListeLekova);
            lekoviListUvecani.setAdapter(adapterListeLekovaUvecani);

            selectLetter(view);
        }
    };

    /**
     * Undoes the highlight on the previous letter, then bolds, uppercases and recolors the new
     * one; tapping the highlighted letter again resets and re-highlights the same view.
     */
    private void selectLetter(View view) {
        // Vrati na staro ako je već nešto izabrano
        if (selectedLetter != null) {
            selectedLetter.setTextAppearance(getBaseContext(), R.style.normalText);
            selectedLetter.setText(selectedLetter.getText().toString().toLowerCase());
            selectedLetter.setBackgroundResource(R.drawable.abecedno_slovo);
        }

        // Naglasi na izabranom slovu
        selectedLetter = (TextView)view;
        selectedLetter.setTextAppearance(getBaseContext(), R.style.boldText);
        selectedLetter.setBackgroundResource(R.drawable.abecedno_slovo_izabrano);
        selectedLetter.setText(selectedLetter.getText().toString().toUpperCase());
    }

    // HELPER CLASSES

    private static class TwoListsScrollListener implements AbsListView.OnScrollListener {

        boolean isUvecanje;

        private TwoListsScrollListener(boolean isUvecanje) {
            this.isUvecanje = isUvecanje;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs on every scroll of either list, including scrolls set off by the other list's
            // setSelectionFromTop.
            int index, top;

            // While the magnifier is being dragged only its own listener acts; otherwise both
            // listeners take the next branch and place the magnifier from the normal list, so the
            // two lists never drive each other in a loop.
            if (isUvecanje && scrollingMagnifier) { // Manje ako se skrolovalo na uvećanju
                index = lekoviListUvecani.getFirstVisiblePosition();
                View v = lekoviListUvecani.getChildAt(0);
                // With no rows shown, the pixel offset falls back to 0.
                top = (v == null) ? 0 : (v.getTop());

                // The normal list runs three rows ahead: magnifier first row 10 puts row 13 of the
                // normal list at the same top offset.
                lekoviList.setSelectionFromTop(index + 3, top); // direktno na odgovarajuću poz.
            }
            else if (!scrollingMagnifier) { // Uvećaj ako se skrolovalo normalno
                index = lekoviList.getFirstVisiblePosition();
                View v = lekoviList.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop());

                // Inverse of the shift above: normal first row 13 places magnifier row 10.
                lekoviListUvecani.setSelectionFromTop(index - 3, top); // direktno na odgovarajuću poz.
            }
        }
    }
}
