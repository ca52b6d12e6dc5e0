/*
 * Shows the dosage forms of one medicine in an ExpandableListView. Each form is one group row of
 * summary fields with a single child row of detail fields. The forms are read from the database in
 * onActivityCreated, using lek_id from the host activity's intent. The two builder methods turn
 * that array into the map lists that SimpleExpandableListAdapter binds by key.
 */
package com.brarenix.registarlekova;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.brarenix.registarlekova.pojo.OblikLeka;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObliciLekaFragment extends Fragment {
	
	OblikLeka[] obliciLeka;
	String tag = "ObliciLekaFragment";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is not attached here; the container adds the returned view itself.
        return inflater.inflate(R.layout.oblici_leka, container, false);
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading is done here rather than in onCreateView because it needs the host activity's
        // intent and the inflated list view.
        super.onActivityCreated(savedInstanceState);
        
        // A missing lek_id extra falls back to 0, and the query then runs with that id.
        obliciLeka = DBAdapter.getInstance(this.getActivity()).getObliciLeka(getActivity().getIntent().getLongExtra("lek_id",0));
        
        // Each key array and its view-id array are paired by position; the keys have to match
        // exactly those put in the maps by createGroupList and createChildList, or those views
        // stay empty.
        SimpleExpandableListAdapter expListAdapter =
                new SimpleExpandableListAdapter(
                    this.getActivity(),
                    createGroupList(),              // Create group items
                    R.layout.oblik_leka,     // Group item layout XML.
                    new String[] { "Rezim izdavanja", "JKL", "Farmaceutski oblik", "Koncentracija","Pakovanje"  },   // the key of group item.
                    new int[] { R.id.rezim, R.id.jkl, R.id.farmOblik , R.id.koncentracjia, R.id.pakovanje },         // ID of each group item.-Data under the key goes into this TextView.
                    createChildList(),              // childData describes second-level entries.
                    R.layout.oblik_leka_detalji,      // Layout for sub-level entries(second level).
					new String[] { "EAN", "Broj resenja" , "Cena", "Datum izdavanja", "Datum isteka" },         // Keys in childData maps to display.
                    new int[] { R.id.ean, R.id.brResenja , R.id.cena, R.id.datumIzdavanja, R.id.datumIsteka}      // Data under the keys above go into these TextViews.
                 );
        
        // The list is looked up through the activity's view tree, which works only once the
        // fragment's layout has been attached to the activity.
        ExpandableListView obliciLeka = (ExpandableListView)getActivity().findViewById(R.id.obliciLeka);
        obliciLeka.setAdapter(expListAdapter);
    }
	
	 /**
	  * Builds one map per form in the same order as obliciLeka, so group position i is form i; the
	  * JKL value is shown after a fixed prefix.
	  */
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
	 
	 /**
	  * Each form gets its own one-element list, so every group expands to exactly one detail row.
	  * Values are prefixed with labels, and Java string joining turns a null getter result into
	  * text, so a null price shows as "Cena: null".
	  */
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

}
