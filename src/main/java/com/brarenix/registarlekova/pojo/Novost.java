package com.brarenix.registarlekova.pojo;

/**
 * One news item from table novosti. The int flags of the table (1 = true) are kept as booleans;
 * datum is in milliseconds.
 */
public class Novost
{
	private long id;
	private String naslov;
	private String sadrzaj;
	private String autor;
	private long datum;
	private boolean procitana;
	private boolean obrisana;
	
	/**
	 * procitana and obrisana take the int columns of novosti as they are stored.
	 */
	public Novost(long id, String naslov, String sadrzaj, String autor, long datum, int procitana, int obrisana)
	{
		this.id = id;
		this.naslov = naslov;
		this.sadrzaj = sadrzaj;
		this.autor = autor;
		this.datum = datum;
		// Only exactly 1 counts as true; 0, 2 or -1 all give false.
		this.procitana = procitana == 1;
		this.obrisana = obrisana == 1;
	}

	/**
	 * @return the id
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * @return the naslov
	 */
	public String getNaslov()
	{
		return naslov;
	}

	/**
	 * @return the sadrzaj
	 */
	public String getSadrzaj()
	{
		return sadrzaj;
	}

	/**
	 * @return the autor
	 */
	public String getAutor()
	{
		return autor;
	}

	/**
	 * @return the datum
	 */
	public long getDatum()
	{
		return datum;
	}

	/**
	 * @return the procitana
	 */
	public boolean isProcitana()
	{
		return procitana;
	}

	/**
	 * @param procitana the procitana to set
	 */
	public void setProcitana(boolean procitana)
	{
		this.procitana = procitana;
	}
}
