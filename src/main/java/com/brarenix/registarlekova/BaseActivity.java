/*
 * Common base for the app's screens: it sets up the action bar with an up arrow and no title,
 * inflates the shared options menu, and routes the home item back to PocetnaActivity and the
 * o_programu item to an about popup. The popup is held in pw so that its close button and
 * onDestroy can dismiss it.
 */
package com.brarenix.registarlekova;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class BaseActivity extends SherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        // A tap on the up arrow reaches menuChoice as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Učitava menu definisan u res/menu/activity_glavna.xml
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_glavna, menu);
        return true;
    }

    private void createMenu(Menu menu) {
        MenuItem mnu1 = menu.add(0, 0, 0, "Izlaz");
        mnu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Izbor stavke u meniju akcije
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuChoice(item);
    }

    private boolean menuChoice(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, PocetnaActivity.class);
                // CLEAR_TOP finishes the activities above an existing PocetnaActivity in the task
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.o_programu:
                openPopupWindow();
                break;

            default:
                // False tells the framework the item was not handled here.
                return false;
        }

        return true;
    }

    // POP-UP window

    private PopupWindow pw;

    protected void openPopupWindow(){
        try {
            String naslov = "O programu", tekst = "Ovo je test verzija programa. Podaci su preuzeti iz Nacionalog registra lekova 2012.\nProgram služi isključivo u informativno edukativne svrhe i autor softvera ne snosi odgovornost za netačne podatke.";

            //instantiate the zoom_polje layout
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.zoom_polje, (ViewGroup) findViewById(R.id.popup_element));

            // Full-screen and focusable, so the popup takes key input while it is shown.
            pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            // An empty bitmap background is set so the window can be dismissed by an outside touch
            // or the back key.
            pw.setBackgroundDrawable(new BitmapDrawable(getResources()));
            pw.setOutsideTouchable(true);
            pw.showAtLocation(layout, Gravity.CENTER, 0, 0);

            TextView naslovView = (TextView) layout.findViewById(R.id.naslov);
            naslovView.setText(naslov);
            TextView ceoTekst = (TextView) layout.findViewById(R.id.ceoTekst);
            ceoTekst.setText(tekst);

            ImageButton cancelButton = (ImageButton) layout.findViewById(R.id.end_data_send_button);
            cancelButton.setOnClickListener(cancel_button_click_listener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // pw is assigned before this listener is attached, so it is set when the button is
            // clicked.
            pw.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing first keeps an open popup from outliving its activity's window.
        if (pw != null) pw.dismiss();
        super.onDestroy();
    }
}
