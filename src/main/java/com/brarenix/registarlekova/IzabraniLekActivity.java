/*
 * Shows the details of one drug. onCreate reads the lek_id extra from the starting Intent, loads
 * the Lek through the shared DBAdapter and writes its fields into the lek_detalji views.
 * prikaziOblikeLeka passes the same id on to ObliciLekaActivity, and prikaziCeoTekst opens a
 * centered popup with the tapped view's full text and the view's tag as its title. The popup is
 * held in pw, which both the popup's cancel button and onDestroy dismiss.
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

import com.brarenix.registarlekova.pojo.Lek;

public class IzabraniLekActivity extends BaseActivity{

    /**
     * Holds the most recently built popup. It is null until the first one is created.
     */
    PopupWindow pw;

	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.lek_detalji);
	    
	    // A missing extra gives 0, which is looked up like any other id. If no row matches,
	    // getLekForId returns a Lek with unset fields and the views show no text.
	    long lekID = this.getIntent().getLongExtra("lek_id", 0);
	    
	    Lek lek = DBAdapter.getInstance(this).getLekForId(lekID);
	       
	    TextView naziv = (TextView) findViewById( R.id.txtNaziv );
	    naziv.setText( lek.getNaziv() );
	    
	    TextView inn = (TextView) findViewById( R.id.txtInn );
	    inn.setText( lek.getINN() );
	    
	    TextView proizvodjac = (TextView) findViewById( R.id.txtProizvodjac );
	    // Shown as 'proizvodjac, drzava'; a null part appears as the text null.
	    proizvodjac.setText( lek.getProizvodjac() + ", " + lek.getDrzava() );
	    
	    TextView atc = (TextView) findViewById( R.id.txtATC );
	    atc.setText( lek.getATC() );
	    
	    TextView terapijskaGrupa = (TextView) findViewById( R.id.txtTG );
	    terapijskaGrupa.setText( lek.getTerapijskaGrupa() );
	    
	    TextView farmakoloskoHemPodgrupa = (TextView) findViewById( R.id.txtFH );
	    farmakoloskoHemPodgrupa.setText( lek.getFarmaHemPodgrupa() );
	    
	    TextView doziranje = (TextView) findViewById( R.id.txtDoziranje );
	    doziranje.setText( lek.getDoziranje() );
	    
	    TextView paralele = (TextView) findViewById( R.id.txtParalele );
	    paralele.setText( lek.getParalelniLekovi() );
	}
	
	public void prikaziOblikeLeka( View v )
	{
		// The id is read again from the Intent rather than from a field, so the same default of 0
		// applies.
		long lekID = this.getIntent().getLongExtra("lek_id", 0);
        
		
		Intent i = new Intent(getBaseContext(), ObliciLekaActivity.class);
		
		i.putExtra("lek_id", lekID);
		startActivity(i);
	}
	
	public void prikaziCeoTekst(View view)
	{
		initiateZoomPolje(view);
	}
	
    private void initiateZoomPolje(View view) {
        try {
           
            // The clicked view must be a TextView with a tag. Otherwise the cast or toString
            // throws into the catch below and no popup appears.
            String tekst = ((TextView) view).getText().toString();
            String naslov = view.getTag().toString();

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.zoom_polje,
                (ViewGroup) findViewById(R.id.popup_element));
            pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // display the popup in the center
            pw.setBackgroundDrawable(new BitmapDrawable(getResources()));
            // The background drawable set just above is what lets outside touches dismiss the
            // popup on older platforms. The true passed to the constructor makes the popup
            // focusable.
            pw.setOutsideTouchable(true);
            
            // The popup is shown before its texts are filled in; the setText calls afterwards
            // update the visible popup.
            pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
                    
            TextView naslovView = (TextView) layout.findViewById(R.id.naslov);
            naslovView.setText(naslov);
            
            TextView ceoTekst = (TextView) layout.findViewById(R.id.ceoTekst);
            ceoTekst.setText(tekst);
            
            
            ImageButton cancelButton = (ImageButton) layout
                    .findViewById(R.id.end_data_send_button);

            // The listener dismisses whatever pw holds at click time.
            cancelButton.setOnClickListener(cancel_button_click_listener);
        
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
            pw.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing the popup here keeps its window from outliving the activity.
        if (pw != null) pw.dismiss();
        super.onDestroy();
    }

}
