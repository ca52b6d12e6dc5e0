/*
 * Lists the dosage forms of one medicine, whose id comes from the starting intent as lek_id (0
 * when the extra is missing), using ObliciLekaAdapter over rows from the database. Tapping a field
 * calls prikaziCeoTekst, which opens a centred popup with that field's full text and uses the
 * view's tag as its title. The pw field is shared by the popup code, its close button and
 * onDestroy, and it always holds the most recently opened popup.
 */
package com.brarenix.registarlekova;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarenix.registarlekova.adapters.ObliciLekaAdapter;
import com.brarenix.registarlekova.pojo.OblikLeka;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObliciLekaActivity extends BaseActivity {
	
	/**
	 * Filled in onCreate and feeds the list adapter.
	 */
	OblikLeka[] obliciLeka;
	/**
	 * Replaced on every popup; the close listener and onDestroy act only on the latest one.
	 */
	PopupWindow pw;

 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oblici_leka);

        obliciLeka = DBAdapter.getInstance(this).getObliciLeka(getIntent().getLongExtra("lek_id",0));
        
        ListView obliciLekaList = (ListView) findViewById(R.id.obliciLeka);
        ObliciLekaAdapter adapter =  new ObliciLekaAdapter(this, R.layout.oblik_leka_u_listi, obliciLeka);
        obliciLekaList.setAdapter(adapter);
    }
    
    private List<HashMap<String, String>> createGroupList() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		for(OblikLeka oblikLeka : obliciLeka){
			HashMap<String, String> m = new HashMap<String, String>();
			m.put( "Rezim izdavanja", oblikLeka.getRezimIzdavanja());
			m.put( "JKL", "123456"+oblikLeka.getJKL());
			m.put( "Farmaceutski oblik", oblikLeka.getOblik());
			m.put( "Koncentracija", oblikLeka.getKoncAktivnihSup());
			m.put( "Pakovanje", oblikLeka.getPakovanje());
			result.add( m );
		}
		return result;
	}
    
    
    private List<ArrayList<HashMap<String, String>>> createChildList() {

		ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<ArrayList<HashMap<String, String>>>();
		for(OblikLeka oblikLeka : obliciLeka){
			//Second-level lists
			ArrayList<HashMap<String, String>> secList = new ArrayList<HashMap<String, String>>();
			//child item data
			HashMap<String, String> child = new HashMap<String, String>();
			child.put( "EAN", "Bar kod(EAN): "+oblikLeka.getEAN());
			child.put( "Broj resenja", "Br. resenja: "+oblikLeka.getBrResenja());
			child.put( "Cena", "Cena: "+oblikLeka.getCena());
			child.put( "Datum izdavanja", "Dat. izdavanja: "+oblikLeka.getDatumIzdavanjaResenja());
			child.put( "Datum isteka", "Dat. isteka: "+oblikLeka.getDatumIstekaResenja());
			secList.add( child );
			result.add( secList );
		}

		return result;
	}
    
    private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			pw.dismiss();									
		}
	};
	
	/**
	 * Dismissing the popup before the activity goes away keeps its window from being reported as
	 * leaked.
	 */
	@Override
	protected void onDestroy() {
		if (pw != null) pw.dismiss();
		super.onDestroy();
	}
	
    /**
     * Has the public View-parameter signature that Android uses for onClick handlers named in
     * layout XML.
     */
    public void prikaziCeoTekst(View view){
    	initiateZoomPolje(view);
    }
    
    
	private void initiateZoomPolje(View view) {
		 
		 try {
			 final String tekst;
			 // A release-regime field shows a code, not its meaning. Parentheses and spaces are
			 // removed and the rest is upper-cased before looking up OblikLeka.rezimiIzdavanja;
			 // for example "(ab c)" becomes "ABC". A code missing from the map leaves tekst null.
			 if(view.getId()==R.id.txtRezimIzdavanja ){
				 String rezIzdavanja = ((TextView) view).getText().toString();
				 rezIzdavanja = rezIzdavanja.replace("(", "").replace(")", "").replace(" ", "").toUpperCase();
				 tekst = OblikLeka.rezimiIzdavanja.get(rezIzdavanja);
			 }else{
				 tekst = ((TextView) view).getText().toString();
			 }
		     // A view without a tag throws here, and the outer catch then only logs it, so no
		     // popup appears.
		     final String naslov = view.getTag().toString();
			 
	         LayoutInflater inflater = (LayoutInflater) this
	                        .getSystemService(LAYOUT_INFLATER_SERVICE);
	         View layout = inflater.inflate(R.layout.zoom_polje,
	                      (ViewGroup) findViewById(R.id.popup_element));
	         // The focusable flag lets the popup take key and touch input; it spans the full width
	         // and is only as tall as its content.
	         pw = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
	         // A background drawable is set so that touches outside the popup and the back key can
	         // dismiss it.
	         pw.setBackgroundDrawable(new BitmapDrawable(getResources()));
	         pw.setOutsideTouchable(true);
	         pw.showAtLocation(layout, Gravity.CENTER, 0, 0); // The Gravity.CENTER is same as the Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL
	 
	         TextView naslovView = (TextView) layout.findViewById(R.id.naslov);
	         naslovView.setText(naslov);
	         
	         TextView ceoTekst = (TextView) layout.findViewById(R.id.ceoTekst);
	         ceoTekst.setText(tekst);
	         
	         ImageButton cancelButton = (ImageButton) layout.findViewById(R.id.end_data_send_button);
			 // The close button dismisses through the shared pw field, which at that point is this
			 // popup.
			 cancelButton.setOnClickListener(cancel_button_click_listener);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
                         
	 }
    
}
