/*
 * Fills the rows of a news list from a Novost array, showing author, date and title, and reuses
 * row views through a NovostHolder stored in each row's tag. Read items are drawn in grey with a
 * normal title and italic author; unread ones are white with a bold title and bold italic author.
 */
package com.brarenix.registarlekova.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarenix.registarlekova.R;
import com.brarenix.registarlekova.pojo.Novost;

public class ListaNovostiAdapter extends ArrayAdapter<Novost> {
	private Context context;
	private int layoutResourceId;
	private Novost[] data = null;

	
	public ListaNovostiAdapter(Context context, int textViewResourceId,
			Novost[] data) {
		super(context, textViewResourceId, data);
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.data = data;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		NovostHolder holder = null;

		if (row == null) {
			// The context must be an Activity, as the inflater is taken from it.
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new NovostHolder();
			holder.lblAutorNovosti = (TextView) row
					.findViewById(R.id.lblAutorNovosti);
			holder.lblDatumNovosti = (TextView) row.findViewById(R.id.lblDatumNovosti);
			holder.lblNaslovNovosti = (TextView) row
					.findViewById(R.id.lblNaslovNovosti);
			

			row.setTag(holder);
		} else {
			holder = (NovostHolder) row.getTag();
		}

		Novost novost = data[position];
		holder.lblAutorNovosti.setText(novost.getAutor());
		// The date is shown as day, month and four-digit year, each followed by a dot, including a
		// final dot after the year.
		holder.lblDatumNovosti.setText(DateFormat.format("dd.MM.yyyy.", novost.getDatum()));
		holder.lblNaslovNovosti.setText(novost.getNaslov());

			// Both branches set typeface and colour on every call, because a recycled row may
			// still carry the other state's style.
			if(novost.isProcitana())
			{
				holder.lblAutorNovosti.setTypeface(null,Typeface.ITALIC);
				holder.lblNaslovNovosti.setTypeface(null,Typeface.NORMAL);
				holder.lblAutorNovosti.setTextColor(Color.parseColor("#c4c4c4"));
				holder.lblNaslovNovosti.setTextColor(Color.parseColor("#c4c4c4"));
			}
			else
			{
				holder.lblAutorNovosti.setTypeface(null,Typeface.BOLD_ITALIC);
				holder.lblNaslovNovosti.setTypeface(null,Typeface.BOLD);
				holder.lblAutorNovosti.setTextColor(Color.parseColor("#ffffff"));
				holder.lblNaslovNovosti.setTextColor(Color.parseColor("#ffffff"));
			}
			
	

		return row;
	}

	

	static class NovostHolder {
		TextView lblAutorNovosti;
		TextView lblDatumNovosti;		
		TextView lblNaslovNovosti;
	}

	
	
}
