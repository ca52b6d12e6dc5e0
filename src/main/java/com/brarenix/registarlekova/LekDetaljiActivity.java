/*
 * Opens the same drug details as its parent but through its own onCreate. The parent's onCreate
 * already inflates lek_detalji and fills it, then this class inflates the layout again and fills
 * it from a second getLekForId lookup. The handlers inherited from the parent work on the second
 * set of views.
 */
package com.brarenix.registarlekova;

import android.os.Bundle;
import android.widget.TextView;

import com.brarenix.registarlekova.pojo.Lek;

/**
 * The same detail layout and field binding as IzabraniLekActivity, whose popup and forms handlers
 * the layout's onClick calls here.
 */
public class LekDetaljiActivity extends IzabraniLekActivity{

	public void onCreate(Bundle savedInstanceState)
	{
		// The parent's onCreate has already loaded and displayed the drug by the time this
		// returns.
		super.onCreate(savedInstanceState);
		
        // This replaces the views the parent filled, so the bindings below are the ones on screen.
        setContentView(R.layout.lek_detalji);
        
        // A missing extra gives 0, exactly as in the parent.
        long lekID = this.getIntent().getLongExtra("lek_id", 0);
        
        Lek lek = DBAdapter.getInstance(this).getLekForId(lekID);
        
        TextView naziv = (TextView) findViewById( R.id.txtNaziv );
        naziv.setText( lek.getNaziv() );
        
        TextView inn = (TextView) findViewById( R.id.txtInn );
        inn.setText( lek.getINN() );
        
        TextView proizvodjac = (TextView) findViewById( R.id.txtProizvodjac );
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
	
}
