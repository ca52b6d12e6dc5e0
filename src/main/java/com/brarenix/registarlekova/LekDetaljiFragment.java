/*
 * A fragment that inflates the lek_detalji layout and, once its host activity is created, fills it
 * with the drug whose id is in the host activity's lek_id extra. The drug is loaded through the
 * shared DBAdapter, and the views are found through the activity rather than through the
 * fragment's own view.
 */
package com.brarenix.registarlekova;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarenix.registarlekova.pojo.Lek;

public class LekDetaljiFragment extends Fragment{

    /**
     * With false, the layout is not attached to container here, because the fragment manager adds
     * the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.lek_detalji, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
        super.onActivityCreated(savedInstanceState);
		
        // The id comes from the host activity's Intent, not from fragment arguments, and defaults
        // to 0.
        long lekID = this.getActivity().getIntent().getLongExtra("lek_id", 0);
        
        Lek lek = DBAdapter.getInstance(this.getActivity()).getLekForId(lekID);
        
        // The views are looked up in the whole activity, which relies on the fragment's view
        // already being in that hierarchy by this callback. If several views share an id, the
        // first one found is the one used.
        TextView naziv = (TextView) getActivity().findViewById( R.id.txtNaziv );
        naziv.setText( lek.getNaziv() );
        
        TextView inn = (TextView) getActivity().findViewById( R.id.txtInn );
        inn.setText( lek.getINN() );
        
        TextView proizvodjac = (TextView) getActivity().findViewById( R.id.txtProizvodjac );
        // Shown as 'proizvodjac, drzava'; a null part appears as the text null.
        proizvodjac.setText( lek.getProizvodjac() + ", " + lek.getDrzava() );
        
        TextView atc = (TextView) getActivity().findViewById( R.id.txtATC );
        atc.setText( lek.getATC() );
        
        TextView terapijskaGrupa = (TextView) getActivity().findViewById( R.id.txtTG );
        terapijskaGrupa.setText( lek.getTerapijskaGrupa() );
        
        TextView farmakoloskoHemPodgrupa = (TextView) getActivity().findViewById( R.id.txtFH );
        farmakoloskoHemPodgrupa.setText( lek.getFarmaHemPodgrupa() );
        
        TextView doziranje = (TextView) getActivity().findViewById( R.id.txtDoziranje );
        doziranje.setText( lek.getDoziranje() );
        
        TextView paralele = (TextView) getActivity().findViewById( R.id.txtParalele );
        paralele.setText( lek.getParalelniLekovi() );

	}
}
