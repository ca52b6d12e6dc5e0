/*
 * Start screen that, before anything else, ensures the bundled drugsdb asset is copied into the
 * app's databases directory. It copies again whenever the version stored in that database differs
 * from the db_version string resource. Each time the activity starts, it updates the news button
 * label with the number of unread news items. Its buttons open the list, search and news screens,
 * and an about popup is held in pw so the close button and onDestroy can dismiss it.
 */
package com.brarenix.registarlekova;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PocetnaActivity extends BaseActivity {
	 
	 TextView btnNovosti;
	 PopupWindow pw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // Overlay mode lets the layout draw under the action bar; like any window feature, it has
		 // to be requested before content is set.
		 getWindow( ).requestFeature ( Window.FEATURE_ACTION_BAR_OVERLAY ) ;
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_glavna);
		 
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
				
		btnNovosti = (TextView)findViewById(R.id.btnNovosti);
		
		try { 

				
			// The first copy runs only when the databases directory is missing, which is the case
			// on first launch. This happens before DBAdapter is used below, so the version query
			// finds a database.
			String destPath = getApplicationInfo().dataDir + "/databases";
			File f = new File(destPath);
			if (!f.exists()) {
				f.mkdirs();
				f.createNewFile();
				
				InputStream db = getBaseContext().getAssets().open("drugsdb");
				
				// получаем путь к выходному файлу
				OutputStream outStream = new FileOutputStream(destPath + "/drugsdb");
				
				copyDB(db, outStream);
			} 

			} catch (FileNotFoundException e) { 
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		// The database version is compared as text with the resource string, so a version number
		// of 3 matches only "3". Any difference overwrites the file with the asset, replacing its
		// contents, including stored news.
		int dbVersion = DBAdapter.getInstance(PocetnaActivity.this).getVerzija();
		String dbVersionString = getResources().getString(R.string.db_version);
		
		// copy database if necessary
		if(!dbVersionString.equals( String.valueOf(dbVersion) ) ){
			try {
				
				String destPath = getApplicationInfo().dataDir + "/databases";
				
				InputStream db = getBaseContext().getAssets().open("drugsdb");
				
				// получаем путь к выходному файлу
				OutputStream outStream = new FileOutputStream(destPath + "/drugsdb");
				
				copyDB(db, outStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	 }
	
	@Override
	protected void onStart() {
		super.onStart();
		// Running the update in onStart rather than onCreate refreshes the unread count when
		// returning from NovostiActivity.
		preuzmiNovostiSaSajta();
	}
	 
	 /**
	  * Copies 1 KB at a time until read returns -1, then closes both streams, also when an
	  * exception is thrown part way.
	  */
	 public void copyDB(InputStream inputStream, OutputStream outputStream) throws IOException {
			// буфер размером 1 Кб
			byte[] buffer = new byte[1024];     
			// читаем из потока в буфер и записываем в выходной файл
			int length;
			try {
				// Copies up to 1024 bytes per pass and writes only the count actually read, so the
				// last partial block is not padded.
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}
			} finally {
				// закрываем потоки
				
				inputStream.close();        
				// Both streams are closed in the finally block even when the copy fails, so a
				// partial copy does not leave the asset or file handle open.
				outputStream.close();
			}

		}
	 
    /**
     * Reads the unread count from the database and shows it only when above zero; for example 3
     * gives "Novosti (3)" and 0 gives plain "Novosti".
     */
    public void preuzmiNovostiSaSajta() {	
    	 int brNeprocitanih = DBAdapter.getInstance(PocetnaActivity.this).getBrojNeprocitanihPoruka();
		 String tekst = "Novosti";
		 if(brNeprocitanih>0){
			 tekst = tekst + " ("+brNeprocitanih+")";
		 }
		 btnNovosti.setText(tekst);
    }

    /**
     * These three public View-parameter methods have the signature used by onClick handlers named
     * in layout XML; each starts one screen.
     */
    public void otvoriSpisak(View v) {
    	Intent intent = new Intent(getBaseContext(),AbecedniSpisakActivity.class );
		startActivity(intent);	
	}
    
    public void otvoriPretragu(View v) {
    	Intent intent = new Intent(getBaseContext(),PretragaActivity.class );
		startActivity(intent);
	}
    
    public void otvoriNovosti(View v) {
    	Intent intent = new Intent(getBaseContext(), NovostiActivity.class);
		startActivity(intent);			
	}
    
    public void oProgramu(View v){
		openPopupWindow(v);
	}
    
    private void openPopupWindow(View view) {
    	try {
    		final String tekst;
    	    final String naslov;
    		 
       	     tekst = "Ovo je test verzija programa. Podaci su preuzeti iz Nacionalog registra lekova 2012.\nProgram služi isključivo u informativno edukativne svrhe i autor softvera ne snosi odgovornost za netačne podatke.";
       	     naslov = "O programu";
       	     
    	         LayoutInflater inflater = (LayoutInflater) this
    	                        .getSystemService(LAYOUT_INFLATER_SERVICE);
    	         View layout = inflater.inflate(R.layout.zoom_polje,
    	                      (ViewGroup) findViewById(R.id.popup_element));
    	                 // Unlike the field popup in ObliciLekaActivity, this one fills the whole
    	                 // screen in both directions; it is focusable and has a background so that
    	                 // it can be dismissed by an outside touch or the back key.
    	                 pw = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
    	                 pw.setBackgroundDrawable(new BitmapDrawable(getResources()));
    	                 pw.setOutsideTouchable(true);
    	                 pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
    	 
    	         TextView naslovView = (TextView) layout.findViewById(R.id.naslov);
    	         naslovView.setText(naslov);
    	         
    	         TextView ceoTekst = (TextView) layout.findViewById(R.id.ceoTekst);
    	         ceoTekst.setText(tekst);
    	         
    	         ImageButton cancelButton = (ImageButton) layout.findViewById(R.id.end_data_send_button);
    			 // The close button dismisses the popup through the pw field, which holds this
    			 // popup at that point.
    			 cancelButton.setOnClickListener(cancel_button_click_listener);
   		 }catch(Exception e){
   			 e.printStackTrace();
   		 }
                            
    	 }
    
	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			pw.dismiss();									
		}
	};
	
	/**
	 * The open popup is dismissed before the activity is destroyed so its window is not reported
	 * as leaked.
	 */
	@Override
	protected void onDestroy() {
		if (pw != null) pw.dismiss();
		super.onDestroy();
	}
	

}
