/*
 * Searches the medicine register as the user types and shows the hits in a list. A TextWatcher on
 * the AutoCompleteTextView loads word suggestions from DBAdapter when exactly three letters are
 * entered. It also starts a RetrieveDataFromDBTask for every text of three or more letters; the
 * task waits briefly, queries DBAdapter off the UI thread and hands the results to a
 * ListaLekovaAdapter. The task field holds the one search in flight, and each new search cancels
 * it first so only the latest one fills the list. Tapping a hit opens IzabraniLekActivity with
 * that medicine's id.
 */
package com.brarenix.registarlekova;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brarenix.registarlekova.adapters.ListaLekovaAdapter;
import com.brarenix.registarlekova.pojo.Lek;

public class PretragaActivity extends BaseActivity {

	
	ListView listaLekova;
	AutoCompleteTextView textView;
	ArrayAdapter<String> adapter;
	ListaLekovaAdapter adapterListeLekova;
	/**
	 * The one search allowed to run; it is cancelled and replaced before each new search, so an
	 * older, slower query cannot overwrite newer results.
	 */
	RetrieveDataFromDBTask task;
	/**
	 * The last three-letter prefix for which suggestions were loaded; the comparison ignores case,
	 * so typing "Asp" after "asp" does not query the database again.
	 */
	String prethodnaRec = "";
	ProgressBar searchProgress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pretraga);
		
		
		searchProgress =  (ProgressBar) findViewById(R.id.searchProgress);

		listaLekova = (ListView) findViewById(R.id.listaNadjenihLekova);
		listaLekova.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getBaseContext(), IzabraniLekActivity.class);

				// adapterListeLekova is the adapter set by the last finished search, so position
				// indexes the same array the list is showing.
				intent.putExtra("lek_id",adapterListeLekova.getItem(position).getId());
				startActivity(intent);
			}
			
		});
		
		
		

		
		textView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
		// Suggestions appear from the third letter, and the watcher below uses this same threshold
		// to decide when to load them.
		textView.setThreshold(3);
		textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);		
		
		textView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pretraziLekove(view);
			}

		});
		
		textView.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Below two letters the running search is stopped and the list cleared; at exactly
				// two letters neither branch nor the search below runs, so the previous results
				// stay on screen.
				if (s.length() < 2)
				{
					if(task != null)
						task.cancel(true);
					listaLekova.setAdapter(null);
					searchProgress.setVisibility(View.GONE);
				}
				else if(textView.getThreshold() == s.length() && !s.toString().equalsIgnoreCase(prethodnaRec))
				{			
					// The suggestion query runs on the UI thread, once per new three-letter
					// prefix; longer texts are then filtered by the ArrayAdapter inside the
					// widget.
					String[] queryResults = DBAdapter.getInstance(getBaseContext()).findFields(s.toString());				
					adapter = new ArrayAdapter<String>(getBaseContext(),
							android.R.layout.select_dialog_item,
							queryResults);
					
					textView.setAdapter(adapter);
					prethodnaRec = s.toString(); 					
				}
				
				
					// Each keystroke at three letters or more restarts the search, e.g. typing
					// "aspi" cancels the task started for "asp", whose result is then discarded.
					if(s.length() >= 3)
					{
						if(task != null)
							task.cancel(true);
						
				
					task = (RetrieveDataFromDBTask) new RetrieveDataFromDBTask().execute(s.toString());
					Log.d("Registar lekova", "broj slova: " + s.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
				
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				
				
			}
			
		});
	}
	
	
	
	
	private class RetrieveDataFromDBTask extends AsyncTask<String,Lek,Lek[]>
	{
		String tekstZaPretragu;
		@Override
		protected void onPreExecute() 
		{
			searchProgress.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Lek[] doInBackground(String... params) 
		{
			// Kept in the task so onPostExecute can pass it to the adapter for highlighting.
			tekstZaPretragu = params[0];
			// short delay so that rapid typing cancels the previous search before it hits the database
			for(int i = 1; i < 15; i++){
				try {
					 Thread.sleep(100);
				   } catch (InterruptedException e) {
				    Log.d("Threading", e.getLocalizedMessage());
				   }
				// The loop makes up to 14 sleeps of 100 ms, about 1.4 s; cancel(true) interrupts
				// the sleep, the exception is only logged, and this check then ends the wait
				// early.
				if(this.isCancelled()){
					Log.d("Registar lekova", "Thread canceled, i= " + i + ", " +tekstZaPretragu);
					break;
				}
			}
			
			Log.d("Registar lekova", "Retrieving from db, "+ tekstZaPretragu);
			// The query runs even after a cancel; AsyncTask then calls onCancelled instead of
			// onPostExecute, so a cancelled result never reaches the list.
			Lek[] lekovi = DBAdapter.getInstance(PretragaActivity.this).getLekoviZaPretragu(this.tekstZaPretragu);
			
			return lekovi;
		}
		
		@Override
		protected void onProgressUpdate(Lek... values)
		{
			adapterListeLekova = new ListaLekovaAdapter(PretragaActivity.this,R.layout.lek_u_lupi, values,true,false,tekstZaPretragu);
			listaLekova.setAdapter(adapterListeLekova);
			
			searchProgress.setVisibility(View.GONE);
			Log.d("Registar lekova", "results acquired");
		}
		
		@Override
		protected void onPostExecute(Lek[] lekovi)
		{
			// Runs on the UI thread; isPretraga set to true with the search text makes each row
			// show and highlight the field where the match was found.
			adapterListeLekova = new ListaLekovaAdapter(PretragaActivity.this,R.layout.lek_u_lupi, lekovi,true,false,tekstZaPretragu);
			listaLekova.setAdapter(adapterListeLekova);
			
			searchProgress.setVisibility(View.GONE);
			Log.d("Registar lekova", "results acquired");
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Hides the spinner that onPreExecute showed, since a cancelled task never reaches
			// onPostExecute.
			searchProgress.setVisibility(View.GONE);			
		}
		
	}
	
	public void pretraziLekove(View arg0)
	{
		// Accepts two letters, unlike the typing path, which needs three; the text is read from
		// the field itself, not from the passed view.
		if(textView.getText().length() < 2)			
			Toast.makeText(this, "Polje za pretragu mora imati bar dva slova", Toast.LENGTH_LONG).show();
		else
		{	
			if(task != null)
				task.cancel(true);
					
			String tekstZaPretragu =  textView.getText().toString();
			task = (RetrieveDataFromDBTask) new RetrieveDataFromDBTask().execute(tekstZaPretragu);
			
			
		}
	}
	
}
