/*
 * Shows news items stored in the local database as a list and swaps to a detail panel when one is
 * tapped, marking that item as read. The list panel and detail panel share one rule: exactly one
 * of them is visible, and that visibility decides which way flipit() swaps them and what
 * onSaveInstanceState keeps. The refresh menu item starts a background download of a JSON array
 * from URL and hides itself until the task ends. The result goes through ReadJSONFeedTask, which
 * inserts each object into the database and then restarts this activity so the list is read again
 * from the database.
 */
package com.brarenix.registarlekova;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.brarenix.registarlekova.adapters.ListaNovostiAdapter;
import com.brarenix.registarlekova.pojo.Novost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class NovostiActivity extends BaseActivity {

	/**
	 * These views are looked up once in onCreate, so every other method assumes onCreate has
	 * already run.
	 */
	private ListView listaNovosti;
	private LinearLayout listaPanel;
	private LinearLayout sadrzajPanel;
	private TextView sadrzajText;
	private TextView naslovText;

	/**
	 * The refresh item is kept so onPostExecute can show it again after MenuChoice hid it while a
	 * download was running.
	 */
	private MenuItem proveraNovosti;

	private final String URL ="http://www.novosti-server.example/listanovosti";
	
	/**
	 * Used by the detail panel's close button, which always flips back from detail to list because
	 * it is only reachable while the detail panel is visible.
	 */
	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			flipit();									
		}
	};
	
	private Interpolator accelerator = new AccelerateInterpolator();
    private Interpolator decelerator = new DecelerateInterpolator();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this must stay ahead of
		// setContentView; it enables the title-bar spinner used while downloading.
		super.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novosti);

		setProgressBarIndeterminateVisibility(false);
		
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Novosti");
		
		listaNovosti = (ListView)findViewById(R.id.listaNovosti);
		listaPanel = (LinearLayout)findViewById(R.id.listaNovostiPanel);
		sadrzajPanel = (LinearLayout)findViewById(R.id.sadrzajNovostiPanel);
		sadrzajText = (TextView)findViewById(R.id.ceoTekst);
		naslovText = (TextView)findViewById(R.id.naslov);
		
		ImageButton cancelButton = (ImageButton) findViewById(R.id.end_data_send_button);
		cancelButton.setOnClickListener(cancel_button_click_listener);
		
		// The list is a snapshot of the database taken once at creation; a refresh restarts the
		// activity rather than updating this array.
		Novost[] novosti = DBAdapter.getInstance(NovostiActivity.this).getNovosti();
		final ListaNovostiAdapter adapter = new ListaNovostiAdapter(this, R.layout.novost_u_listi, novosti);
	    
		listaNovosti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is marked read both on the in-memory object and in the database, so the
				// current list and later loads agree.
				Novost novost = adapter.getItem(position);
				novost.setProcitana(true);
				DBAdapter.getInstance(NovostiActivity.this).setNovostProcitana(novost.getId());
				// Setting the same adapter again makes the ListView rebuild its rows, so the
				// tapped row is drawn again with its changed state.
				listaNovosti.setAdapter(adapter);
				sadrzajText.setText(novost.getSadrzaj());
				naslovText.setText(novost.getNaslov());
				flipit();
			}
		});
		listaNovosti.setAdapter(adapter);	
		
		// Only the detail state is restored; when it was GONE, the layout's own default
		// visibilities are left as they are.
		if(savedInstanceState != null) {
			if (savedInstanceState.getInt("sadrzajVidljiv") == View.VISIBLE ){
				sadrzajText.setText(savedInstanceState.getString("sadrzaj"));
				naslovText.setText(savedInstanceState.getString("naslov"));
				listaPanel.setVisibility(View.GONE);
				sadrzajPanel.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The title and text are saved as shown, because a recreated activity rebuilds from the
		// database and no longer knows which item was selected.
		if (sadrzajPanel.getVisibility() == View.VISIBLE  ) {
			outState.putInt("sadrzajVidljiv", View.VISIBLE);
			outState.putString("sadrzaj",sadrzajText.getText().toString());
			outState.putString("naslov",naslovText.getText().toString());
		}else{
			outState.putInt("sadrzajVidljiv",View.GONE );
		}
	}
	
    /**
     * Has the public View-parameter signature that Android uses for onClick handlers named in
     * layout XML.
     */
    public void povratak(View view){
    	flipit();
    }
    
    private void flipit() {
    	// ObjectAnimator and the rotationY property exist only from API 11, so older devices get
    	// an instant swap.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){// android 3.0 and up only
    		flipit11andUp();
    	} else {
    		flipit10andDown();
    	}
    }
    
    private void flipit10andDown() {
    	// Toggles without animation: if the list is hidden, the list is shown and the detail
    	// hidden; otherwise the reverse.
    	if (listaPanel.getVisibility() == View.GONE )  {
    		listaPanel.setVisibility(View.VISIBLE );
    		sadrzajPanel.setVisibility(View.GONE );
    	}else{
    		listaPanel.setVisibility(View.GONE );
    		sadrzajPanel.setVisibility(View.VISIBLE );
    	}
    }
    
    @SuppressLint("NewApi")
	private void flipit11andUp() {
        final LinearLayout visibleList;
        final LinearLayout invisibleList;
          // A GONE list panel means the detail panel is showing, so the detail panel rotates out
          // and the list rotates in.
          if (listaPanel.getVisibility() == View.GONE )  {
        	  visibleList = sadrzajPanel;
        	  invisibleList = listaPanel;
          }else{
            invisibleList = sadrzajPanel;
            visibleList = listaPanel;
          }
          // The outgoing panel turns from 0 to 90 degrees over 500 ms, speeding up, until it is
          // edge-on and invisible. The incoming one then turns from -90 to 0 over 500 ms, slowing
          // down, so a full flip takes 1 s.
          ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleList, "rotationY", 0f, 90f);
          visToInvis.setDuration(500);
          visToInvis.setInterpolator(accelerator);
          final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY",
              -90f, 0f);
          invisToVis.setDuration(500);
          invisToVis.setInterpolator(decelerator);
          visToInvis.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator anim) {
                  // Visibility is swapped only at the midpoint, when the outgoing panel is
                  // edge-on, so neither panel is seen to vanish abruptly.
                  visibleList.setVisibility(View.GONE);
                  invisToVis.start();
                  invisibleList.setVisibility(View.VISIBLE);
              }
          });
          visToInvis.start();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		CreateMenu(menu);
		return true;
	}

	private void CreateMenu(Menu menu)
	{
        // Item id 0 is the value MenuChoice matches to start a refresh.
        proveraNovosti = menu.add(0, 0, 0, "Osveži novosti");
        proveraNovosti.setIcon(R.drawable.ic_action_refresh);
        proveraNovosti.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return MenuChoice(item);
	}

	/**
	 * Id 0 starts a refresh, the home icon returns to PocetnaActivity with CLEAR_TOP so the
	 * activities above it are removed, and o_programu opens the about popup. Any other id returns
	 * false so the framework may handle it.
	 */
	private boolean MenuChoice(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()){
		
		case 0:
			if(isNetworkAvailable()){
				setProgressBarIndeterminateVisibility(true);
			    Toast.makeText(NovostiActivity.this, "Uspostavlja se veza sa serverom..", Toast.LENGTH_LONG).show();
				// The item is hidden so a second download cannot start until onPostExecute shows
				// it again.
				new ReadJSONFeedTask().execute(URL);
				item.setVisible(false);
			}else{
				Toast.makeText(this, "Ne postoji internet konekcija", Toast.LENGTH_LONG).show();
			}
			
			break;
		
		case  android.R.id.home:
			Intent intent = new Intent(this,PocetnaActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
		    break;
		    
		case  R.id.o_programu:
			openPopupWindow();
			break;
		default:
			handled = false;
		}
		return handled;
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager cm = 
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo gives null when there is no active network, so both checks are
	    // needed.
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    // if no network is available networkInfo will be null, otherwise check if we are connected
	    if (networkInfo != null && networkInfo.isConnected()) {
	        return true;
	    } 
	    return false;
	} 
	
	/**
	 * doInBackground runs off the UI thread and only downloads; onPostExecute runs on the UI
	 * thread and does the database writes and the restart.
	 */
	private class ReadJSONFeedTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return readJSONFeed(urls[0]);
		}
		protected void onPostExecute(String result) {
			try {
				// The spinner and refresh item are restored before parsing, so they come back even
				// when the JSON cannot be parsed.
				setProgressBarIndeterminateVisibility(false);
				proveraNovosti.setVisible(true);
				// The server reply must be a top-level JSON array. A failed download returns an
				// empty string, which throws here and lands in the outer catch, leaving the
				// database and the screen unchanged.
				JSONArray jsonArray = new JSONArray(result);
				Log.i("JSON", "Broj novosti: " + jsonArray.length());
				for (int i=0; i < jsonArray.length(); i++) {
					JSONObject novost = jsonArray.getJSONObject(i);
					// Each insert has its own catch, so one bad object is skipped and the rest are
					// still stored.
					try {
						DBAdapter.getInstance(NovostiActivity.this).insertNovost(novost);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Finishing and starting the same intent recreates the activity, which is how the
				// list picks up the new rows.
				NovostiActivity.this.finish();
				startActivity(getIntent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Joins the body lines without line breaks. A non-200 status or a protocol error yields an
	 * empty string, and an I/O error part way yields only the lines read so far. The connection
	 * manager is shut down in every case.
	 */
	public String readJSONFeed(String URL) {
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(URL);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line;
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
			} else {
				Log.e("JSON", "Failed to download file");
			}
		} catch (ClientProtocolException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
		finally {httpClient.getConnectionManager().shutdown();}
		return stringBuilder.toString();
	}
    
}
