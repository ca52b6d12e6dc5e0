/*
 * Fills the rows of a medicine list from a Lek array, reusing row views through a LekHolder cached
 * in each row's tag. In search mode each row also gets a line naming the field where the search
 * text was found, with the matching part coloured and bolded by highlightText. Otherwise that line
 * is hidden, and isUvecanje chooses between hiding name and INN in the first three rows and
 * indenting them. The context must be an Activity, since getView takes its LayoutInflater from it.
 */
package com.brarenix.registarlekova.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarenix.registarlekova.R;
import com.brarenix.registarlekova.pojo.Lek;

public class ListaLekovaAdapter extends ArrayAdapter<Lek> {
	private Context context;
	private int layoutResourceId;
	private Lek[] data = null;
	private boolean isPretraga;
	private boolean isUvecanje;
	/**
	 * Needed only in search mode; the five-argument constructor leaves it null, and highlightText
	 * lowercases it, so search-mode adapters are built with the six-argument constructor.
	 */
	private String tekstZaPretragu;
	
	public ListaLekovaAdapter(Context context, int textViewResourceId,
			Lek[] data, boolean isPretraga,boolean isUvecanje) {
		super(context, textViewResourceId, data);
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.data = data;
		this.isPretraga = isPretraga;
		this.isUvecanje = isUvecanje;
	}
	
	public ListaLekovaAdapter(Context context, int textViewResourceId,
			Lek[] data, boolean isPretraga,boolean isUvecanje,String tekstZaPretragu) 
	{
		this(context,textViewResourceId,data,isPretraga,isUvecanje);
		this.tekstZaPretragu = tekstZaPretragu;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LekHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new LekHolder();
			holder.txtNazivLeka = (TextView) row
					.findViewById(R.id.listNazivLeka);
			holder.txtInn = (TextView) row.findViewById(R.id.listInn);
			holder.txtNadjenoUPolju = (TextView) row
					.findViewById(R.id.listNadjenUPolju);

			row.setTag(holder);
		} else {
			holder = (LekHolder) row.getTag();
		}

		// Reads from the array passed in, the same one given to ArrayAdapter, so position matches
		// getCount.
		Lek lek = data[position];
		holder.txtNazivLeka.setText(lek.getNaziv());
		holder.txtInn.setText(lek.getINN());

		if (isPretraga) 
		{
			Spannable obelezenTekst = highlightText(lek,lek.getTerminNadjenUPolju());
			
			holder.txtNadjenoUPolju.setText(obelezenTekst);
			holder.txtNadjenoUPolju.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txtNadjenoUPolju.setVisibility(View.GONE);
			if(!isUvecanje)
			{
				// Rows 0 to 2 hide name and INN; later rows set them visible again because a
				// recycled row may come from one of the first three.
				if (position == 0 || position == 1 || position == 2) 
				{
					holder.txtNazivLeka.setVisibility(View.GONE);
					holder.txtInn.setVisibility(View.GONE);
				} 
				else 
				{
					holder.txtNazivLeka.setVisibility(View.VISIBLE);
					holder.txtInn.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Only the left padding is set, to 8; setPadding takes pixel values.
				holder.txtNazivLeka.setPadding(8, 0, 0, 0);
				holder.txtInn.setPadding(8, 0, 0, 0);
			}
			
		}

		return row;
	}
	
	private Spannable highlightText(Lek lek,String terminNadjenUPolju)
	{
		Spannable obelezenTekst = new SpannableString("");
		String ceoTekst = "";
		
		// The label from getTerminNadjenUPolju picks which field to search; a label not listed
		// leaves ceoTekst empty, so no word matches a non-empty search and an empty Spannable is
		// returned.
		if(terminNadjenUPolju.equals("Naziv leka"))
			ceoTekst = lek.getNaziv().toLowerCase();
		else if(terminNadjenUPolju.equals("Proizvođač"))
			ceoTekst = lek.getProizvodjac().toLowerCase();
		else if(terminNadjenUPolju.equals("Država"))
			ceoTekst = lek.getDrzava().toLowerCase();
		else if(terminNadjenUPolju.equals("Inn"))
			ceoTekst = lek.getINN().toLowerCase();
		else if(terminNadjenUPolju.equals("ATC"))
			ceoTekst = lek.getATC().toLowerCase();
		else if(terminNadjenUPolju.equals("Terapijska grupa"))
			ceoTekst = lek.getTerapijskaGrupa().toLowerCase();
		else if(terminNadjenUPolju.equals("Farmakološko hemijska podgrupa"))
			ceoTekst = lek.getFarmaHemPodgrupa().toLowerCase();
		else if(terminNadjenUPolju.equals("Doziranje"))
			ceoTekst = lek.getDoziranje().toLowerCase();
		
		String trazeniTekst = tekstZaPretragu.toLowerCase();
		
		// show the matched word together with its neighbouring words
		String[] reci = ceoTekst.split(" ");
		
		// Field text and search text are both lowercased, so matching ignores case and the snippet
		// is shown in lowercase; only the first word containing the text is used.
		for(int i = 0;i < reci.length;i++)
		{
			if(reci[i].contains(trazeniTekst))
			{	
				String terminSaOkolinom;
				
				// The snippet holds the matching word plus the word before and after it where they
				// exist, prefixed by ": ".
				if(i == 0)
					terminSaOkolinom = (": " + reci[i] + ((i+1) == reci.length ? "" : " " + reci[i+1]));
				else
					terminSaOkolinom = ": " + reci[i-1] + " " + reci[i] + ((i+1) == reci.length ? "" : " " + reci[i+1]);
				
				// Example: label "Naziv leka", field "aspirin protect 100 mg", search "prot"; the
				// word at index 1 matches, the snippet is ": aspirin protect 100", indexOf gives
				// 10, and adding the label length 10 gives 20, where "protect" starts in "Naziv
				// leka: aspirin protect 100".
				int pocetak = terminSaOkolinom.indexOf(trazeniTekst);
				pocetak += terminNadjenUPolju.length();
				terminSaOkolinom = terminNadjenUPolju + terminSaOkolinom;
				obelezenTekst = new SpannableString(terminSaOkolinom);
				
				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(119, 196, 238));
				StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
				// Both spans cover only the search text, from pocetak to pocetak plus its length,
				// e.g. 20 to 24 in the example above.
				obelezenTekst.setSpan(fcs, pocetak, pocetak+trazeniTekst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				obelezenTekst.setSpan(bss, pocetak, pocetak+trazeniTekst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				break;
			}
		}
		
		
		
		return obelezenTekst;
	}

	/**
	 * Cached in the row tag so getView reaches the three TextViews without searching the layout
	 * again.
	 */
	static class LekHolder {
		TextView txtNazivLeka;
		TextView txtInn;
		TextView txtNadjenoUPolju;
	}
}
