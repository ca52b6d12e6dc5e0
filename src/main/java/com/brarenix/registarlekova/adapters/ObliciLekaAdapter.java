/*
 * Fills the rows of a list of a medicine's forms from an OblikLeka array: dispensing regime, JKL,
 * form, concentration, pack, decision number and decision issue date. Row views are reused through
 * a LekHolder kept in each row's tag, and the issue date is formatted by the instance's df field.
 */
package com.brarenix.registarlekova.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarenix.registarlekova.R;
import com.brarenix.registarlekova.pojo.OblikLeka;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Silences the lint warning for building a SimpleDateFormat without an explicit Locale, as df
 * does.
 */
@SuppressLint("SimpleDateFormat")
public class ObliciLekaAdapter extends ArrayAdapter<OblikLeka> {
	private Context context;
	private int layoutResourceId;
	private OblikLeka[] data = null;

	
	public ObliciLekaAdapter(Context context, int textViewResourceId,
			OblikLeka[] data) {
		super(context, textViewResourceId, data);
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.data = data;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LekHolder holder = null;
		

		if (row == null) {
			// The context must be an Activity; its LayoutInflater inflates the row layout given to
			// the constructor.
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new LekHolder();
			holder.txtRezimIzdavanja = (TextView) row
					.findViewById(R.id.txtRezimIzdavanja);
			holder.txtJKL = (TextView) row.findViewById(R.id.txtJKL);
			holder.txtFarmOblik = (TextView) row
					.findViewById(R.id.txtFarmOblik);
			holder.txtKoncentracija = (TextView) row.findViewById(R.id.txtKoncentracija);
			holder.txtPakovanje = (TextView) row
					.findViewById(R.id.txtPakovanje);
			
			holder.txtBrResenja = (TextView) row.findViewById(R.id.txtBrResenja);
			holder.txtResenjeIzdato = (TextView) row.findViewById(R.id.txtResenjeIzdato);

			row.setTag(holder);
		} else {
			holder = (LekHolder) row.getTag();
		}

		
		OblikLeka oblikLeka = data[position];
		holder.txtRezimIzdavanja.setText(oblikLeka.getRezimIzdavanja());
		holder.txtJKL.setText(oblikLeka.getJKL());
		holder.txtFarmOblik.setText(oblikLeka.getOblik());
		holder.txtKoncentracija.setText(oblikLeka.getKoncAktivnihSup());
		holder.txtPakovanje.setText(oblikLeka.getPakovanje());
		
		holder.txtBrResenja.setText(oblikLeka.getBrResenja());
		// The issue date is written as dd.MM.yyyy, e.g. "05.03.2014", without the trailing dot
		// used in the news list; a date OblikLeka could not read stays empty.
		holder.txtResenjeIzdato.setText(oblikLeka.getDatumIzdavanjaResenja() == null ? "" : df.format(oblikLeka.getDatumIzdavanjaResenja()));


		return row;
	}

	/**
	 * A nested class scoped to this adapter, separate from the one of the same name in
	 * ListaLekovaAdapter; it holds the seven TextViews of one form row.
	 */
	static class LekHolder {
		TextView txtRezimIzdavanja;
		TextView txtJKL;		
		TextView txtFarmOblik;
		TextView txtKoncentracija;
		TextView txtPakovanje;
		TextView txtBrResenja;
		TextView txtResenjeIzdato;
	}

	/**
	 * One formatter per adapter, used only from getView; SimpleDateFormat is not thread-safe, so
	 * its use stays on the thread that draws the list.
	 */
	DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
	
}
