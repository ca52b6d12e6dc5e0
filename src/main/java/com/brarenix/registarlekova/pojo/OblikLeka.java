/*
 * Holds one medicine form's dispensing code, identifiers, package, price and approval dates, and
 * expands the dispensing code into readable text. The constructor turns the two date strings into
 * Date objects. getRezimIzdavanjaProsireno normalises the stored code and looks it up in a static
 * map shared by every instance; the map is filled once, when the class loads.
 */
package com.brarenix.registarlekova.pojo;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OblikLeka
{
	private long id;
	private String rezimIzdavanja;
	private String JKL;
	private String oblik;
	private String koncAktivnihSup;
	private String pakovanje;
	private String EAN;
	private String brResenja;
	private String cena;
	/**
	 * Both dates stay null if parsing the issue date fails; only the expiry date stays null if
	 * only the expiry date fails.
	 */
	private Date datumIzdavanjaResenja;
	private Date datumIstekaResenja;
	
	/**
	 * Base texts for the dispensing modes R, BR, Z, SZ and SZR; the static block uses each one
	 * alone as a map value.
	 */
	private static final String R = "Lek se može izdavati samo uz lekarski recept";
	private static final String BR = "Lek se može izdavati i bez recepta";
	private static final String Z = "Lek se može upotrebljavati u zdravstvenoj ustanovi";
	private static final String SZ = "Lek se može upotrebljavati samo u stacionarnoj zdravstvenoj ustanovi";
	private static final String SZR = "Lek se može upotrebljavati u stacionarnoj zdravstvenoj ustanovi; izuzetno, lek se može izdavati i uz Rp, u cilju nastavka terapije kod kuće, što mora biti naznačeno i overeno na poleđini Rp";
	/**
	 * Prefix texts P, SP and DSP; they are never map values alone, only joined with a base text.
	 */
	private static final String P = "Moguć uticaj leka na psihofizičke sposobnosti";
	private static final String SP = "Snažan uticaj leka na psihofizičke sposobnosti; za vreme terapije nije dozvoljeno upravljanje motornim vozilima ni rad sa mašinama";
	private static final String DSP = "OPOJNE DROGE (obavezno propisivanje recepta u duplikatu, vođenje evidencije o propisivanju i izdavanju; duplikat Rp mora biti označen sa “kopija”)";
	/**
	 * Keyed by the code with brackets and spaces removed, in upper case, matching the
	 * normalisation in getRezimIzdavanjaProsireno.
	 */
	public static Map<String, String> rezimiIzdavanja = new HashMap<String, String>();
	
	static 
	{
		rezimiIzdavanja.put("R", R);
		rezimiIzdavanja.put("BR", BR);
		rezimiIzdavanja.put("Z", Z);
		rezimiIzdavanja.put("SZ", SZ);
		rezimiIzdavanja.put("SZR", SZR);
		// Prefixed keys join the prefix code and the base code with no separator, and join their
		// texts with a newline, e.g. "SPZ" gives the SP text, a line break, then the Z text.
		rezimiIzdavanja.put("PR", P+"\n"+R);
		rezimiIzdavanja.put("PBR", P+"\n"+BR);
		rezimiIzdavanja.put("PZ", P+"\n"+Z);
		rezimiIzdavanja.put("PSZ", P+"\n"+SZ);
		rezimiIzdavanja.put("PSZR", P+"\n"+SZR);
		rezimiIzdavanja.put("SPR", SP+"\n"+R);
		rezimiIzdavanja.put("SPBR", SP+"\n"+BR);
		rezimiIzdavanja.put("SPZ", SP+"\n"+Z);
		rezimiIzdavanja.put("SPSZ", SP+"\n"+SZ);
		rezimiIzdavanja.put("SPSZR", SP+"\n"+SZR);
		rezimiIzdavanja.put("DSPR", DSP+"\n"+R);
		rezimiIzdavanja.put("DSPBR", DSP+"\n"+BR);
		rezimiIzdavanja.put("DSPZ", DSP+"\n"+Z);
		rezimiIzdavanja.put("DSPSZ", DSP+"\n"+SZ);
		rezimiIzdavanja.put("DSPSZR", DSP+"\n"+SZR);
	}
	
	/**
	 * Silences the Android lint warning that the date format has no explicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public OblikLeka(long id, String rezimIzdavanja, String jKL, String oblik, String koncAktivnihSup,
			String pakovanje, String eAN, String brResenja, String cena,
			String datumIzdavanjaResenja, String datumIstekaResenja)
	{
		DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		this.id = id;
		this.rezimIzdavanja = rezimIzdavanja;
		JKL = jKL;
		this.oblik = oblik;
		this.koncAktivnihSup = koncAktivnihSup;
		this.pakovanje = pakovanje;
		EAN = eAN;
		this.brResenja = brResenja;
		this.cena = cena;
		try
		{
			// The issue date is parsed first; if it throws, the expiry line is skipped.
			this.datumIzdavanjaResenja = df.parse(datumIzdavanjaResenja);
			this.datumIstekaResenja = df.parse(datumIstekaResenja);
		}
		catch (ParseException e)
		{
			// The failure is only printed, so the object is still built, with the date fields
			// noted above left null.
			e.printStackTrace();
		}		
	}
	
	/**
	 * @return the id
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * @return the rezimIzdavanja
	 */
	public String getRezimIzdavanja()
	{
		return rezimIzdavanja;
	}
	
	/**
	 * Returns null for a code the map lacks, and throws NullPointerException when rezimIzdavanja
	 * is null because replace is called on it.
	 */
	public String getRezimIzdavanjaProsireno()
	{
		// Example: "(SP) r" loses "(", ")" and " " to give "SPr", then upper-cases to "SPR", the
		// SP text plus the R text.
		String rezIzdavanja = rezimIzdavanja.replace("(", "").replace(")", "").replace(" ", "").toUpperCase();
		return rezimiIzdavanja.get(rezIzdavanja);
	}
	
	/**
	 * @param rezimIzdavanja the rezimIzdavanja to set
	 */
	public void setRezimIzdavanja(String rezimIzdavanja)
	{
		// Stored unnormalised; getRezimIzdavanjaProsireno normalises on every call.
		this.rezimIzdavanja = rezimIzdavanja;
	}
	/**
	 * @return the jKL
	 */
	public String getJKL()
	{
		return JKL;
	}
	/**
	 * @param jKL the jKL to set
	 */
	public void setJKL(String jKL)
	{
		JKL = jKL;
	}
	/**
	 * @return the oblik
	 */
	public String getOblik()
	{
		return oblik;
	}
	/**
	 * @param oblik the oblik to set
	 */
	public void setOblik(String oblik)
	{
		this.oblik = oblik;
	}
	/**
	 * @return the koncAktivnihSup
	 */
	public String getKoncAktivnihSup()
	{
		return koncAktivnihSup;
	}
	/**
	 * @param koncAktivnihSup the koncAktivnihSup to set
	 */
	public void setKoncAktivnihSup(String koncAktivnihSup)
	{
		this.koncAktivnihSup = koncAktivnihSup;
	}
	/**
	 * @return the pakovanje
	 */
	public String getPakovanje()
	{
		return pakovanje;
	}
	/**
	 * @param pakovanje the pakovanje to set
	 */
	public void setPakovanje(String pakovanje)
	{
		this.pakovanje = pakovanje;
	}
	/**
	 * @return the eAN
	 */
	public String getEAN()
	{
		return EAN;
	}
	/**
	 * @param eAN the eAN to set
	 */
	public void setEAN(String eAN)
	{
		EAN = eAN;
	}
	/**
	 * @return the brResenja
	 */
	public String getBrResenja()
	{
		return brResenja;
	}
	/**
	 * @param brResenja the brResenja to set
	 */
	public void setBrResenja(String brResenja)
	{
		this.brResenja = brResenja;
	}
	/**
	 * @return the cena
	 */
	public String getCena()
	{
		return cena;
	}
	/**
	 * @param cena the cena to set
	 */
	public void setCena(String cena)
	{
		this.cena = cena;
	}
	/**
	 * @return the datumIzdavanjaResenja
	 */
	public Date getDatumIzdavanjaResenja()
	{
		// May be null when constructor parsing failed.
		return datumIzdavanjaResenja;
	}
	/**
	 * @param datumIzdavanjaResenja the datumIzdavanjaResenja to set
	 */
	public void setDatumIzdavanjaResenja(Date datumIzdavanjaResenja)
	{
		// Takes a Date directly, so no dd.MM.yyyy parsing happens here.
		this.datumIzdavanjaResenja = datumIzdavanjaResenja;
	}
	/**
	 * @return the datumIstekaResenja
	 */
	public Date getDatumIstekaResenja()
	{
		return datumIstekaResenja;
	}
	/**
	 * @param datumIstekaResenja the datumIstekaResenja to set
	 */
	public void setDatumIstekaResenja(Date datumIstekaResenja)
	{
		this.datumIstekaResenja = datumIstekaResenja;
	}
	
	
	
}
