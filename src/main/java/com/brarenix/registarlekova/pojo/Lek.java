package com.brarenix.registarlekova.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for one register entry. Only the no-argument constructor creates the obliciLeka
 * list; after either other constructor it stays null until setObliciLeka is called.
 */
public class Lek
{
	private long id;
	private int vrsta;
	private String naziv;
	private String proizvodjac;
	private String drzava;
	private String INN;
	private String ATC;
	private String terapijskaGrupa;
	private String farmaHemPodgrupa;
	private String doziranje;
	private List<OblikLeka> obliciLeka;
	private String paralelniLekovi;
	private String terminNadjenUPolju;
	
	/**
	 * Short form that sets only id, vrsta, naziv, INN and terminNadjenUPolju. Every other field,
	 * obliciLeka included, stays null.
	 */
	public Lek(long id, int vrsta, String naziv, String INN, String terminNadjenUPolju)
	{
		this.id = id;
		this.vrsta = vrsta;
		this.naziv = naziv;
		this.INN = INN;
		this.terminNadjenUPolju = terminNadjenUPolju;
	}
	
	/**
	 * Full form for every scalar field except paralelniLekovi. obliciLeka is left null, so callers
	 * that read forms must set it themselves.
	 */
	public Lek(long id, int vrsta, String naziv, String proizvodjac, String drzava, String iNN, String aTC, String terapijskaGrupa, String farmaHemPodgrupa,
			String doziranje, String terminNadjenUPolju)
	{
		super();
		this.id = id;
		this.vrsta = vrsta;
		this.naziv = naziv;
		this.proizvodjac = proizvodjac;
		this.drzava = drzava;
		INN = iNN;
		ATC = aTC;
		this.terapijskaGrupa = terapijskaGrupa;
		this.farmaHemPodgrupa = farmaHemPodgrupa;
		this.doziranje = doziranje;
		this.terminNadjenUPolju = terminNadjenUPolju;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Two lines, the name and then the INN. A null field is printed as the text "null".
		return naziv + "\n" + INN;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}
	
	public int getVrsta()
	{
		return vrsta;
	}

	public void setVrsta(int vrsta)
	{
		this.vrsta = vrsta;
	}

	/**
	 * The only constructor that creates an empty, mutable obliciLeka list, so entries built this
	 * way can take forms without a null check.
	 */
	public Lek()
	{
		obliciLeka = new ArrayList<OblikLeka>();
	}
	
	/**
	 * @return the naziv
	 */
	public String getNaziv()
	{
		return naziv;
	}
	/**
	 * @param naziv the naziv to set
	 */
	public void setNaziv(String naziv)
	{
		this.naziv = naziv;
	}
	/**
	 * @return the proizvodjac
	 */
	public String getProizvodjac()
	{
		return proizvodjac;
	}
	/**
	 * @return the drzava
	 */
	public String getDrzava()
	{
		return drzava;
	}

	/**
	 * @param drzava the drzava to set
	 */
	public void setDrzava(String drzava)
	{
		this.drzava = drzava;
	}

	/**
	 * @param proizvodjac the proizvodjac to set
	 */
	public void setProizvodjac(String proizvodjac)
	{
		this.proizvodjac = proizvodjac;
	}
	/**
	 * @return the iNN
	 */
	public String getINN()
	{
		return INN;
	}
	/**
	 * @param iNN the iNN to set
	 */
	public void setINN(String iNN)
	{
		INN = iNN;
	}
	/**
	 * @return the aTC
	 */
	public String getATC()
	{
		return ATC;
	}
	/**
	 * @param aTC the aTC to set
	 */
	public void setATC(String aTC)
	{
		ATC = aTC;
	}
	/**
	 * @return the terapijskaGrupa
	 */
	public String getTerapijskaGrupa()
	{
		return terapijskaGrupa;
	}
	/**
	 * @param terapijskaGrupa the terapijskaGrupa to set
	 */
	public void setTerapijskaGrupa(String terapijskaGrupa)
	{
		this.terapijskaGrupa = terapijskaGrupa;
	}
	/**
	 * @return the farmaHemPodgrupa
	 */
	public String getFarmaHemPodgrupa()
	{
		return farmaHemPodgrupa;
	}
	/**
	 * @param farmaHemPodgrupa the farmaHemPodgrupa to set
	 */
	public void setFarmaHemPodgrupa(String farmaHemPodgrupa)
	{
		this.farmaHemPodgrupa = farmaHemPodgrupa;
	}

	/**
	 * @return the obliciLeka
	 */
	public List<OblikLeka> getObliciLeka()
	{
		return obliciLeka;
	}

	/**
	 * @param obliciLeka the obliciLeka to set
	 */
	public void setObliciLeka(List<OblikLeka> obliciLeka)
	{
		// Stores the given list itself, so later changes made through the caller's reference show
		// up here.
		this.obliciLeka = obliciLeka;
	}

	/**
	 * @return the doziranje
	 */
	public String getDoziranje()
	{
		return doziranje;
	}

	/**
	 * @param doziranje the doziranje to set
	 */
	public void setDoziranje(String doziranje)
	{
		this.doziranje = doziranje;
	}

	/**
	 * @return the paralelniLekovi
	 */
	public String getParalelniLekovi()
	{
		return paralelniLekovi;
	}

	/**
	 * @param paralelniLekovi the paralelniLekovi to set
	 */
	public void setParalelniLekovi(String paralelniLekovi)
	{
		this.paralelniLekovi = paralelniLekovi;
	}

	/**
	 * @return the terminNadjenUPolju
	 */
	public String getTerminNadjenUPolju()
	{
		return terminNadjenUPolju;
	}

	/**
	 * @param terminNadjenUPolju the terminNadjenUPolju to set
	 */
	public void setTerminNadjenUPolju(String terminNadjenUPolju)
	{
		this.terminNadjenUPolju = terminNadjenUPolju;
	}
	
	
	
}
