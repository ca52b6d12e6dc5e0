/*
 * Wraps one shared SQLite database holding a drug register and a news list, opening it once
 * through getInstance so every method works on the same db handle. A nested SQLiteOpenHelper opens
 * the file and switches on foreign key enforcement when the file is created and on each open; it
 * creates no tables itself. Several read methods count a cursor's rows, rewind it, and copy each
 * row into an array of strings, Lek, OblikLeka or Novost objects. Most methods catch and log
 * errors, so callers get null, an empty or partly filled array, or a default value instead. The
 * news methods insert items parsed from JSON, list the items not marked deleted, count unread
 * items and mark one as read.
 */
package com.brarenix.registarlekova;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.brarenix.registarlekova.pojo.Lek;
import com.brarenix.registarlekova.pojo.Novost;
import com.brarenix.registarlekova.pojo.OblikLeka;

import org.json.JSONException;
import org.json.JSONObject;

public class DBAdapter {
    
    static final String TAG = "DBAdapter";                  // Labela za logove
        
    /**
     * getLekoviZaPretragu writes these labels as the literal polje column of each matching row,
     * one label per searched column, and passes the label to Lek as its last argument. They are
     * pasted inside single quotes in the SQL text, so none of them may contain a single quote.
     */
    public static final String POLJE_NAZIV_LEKA = "Naziv leka";
    public static final String POLJE_PROIZVODJAC = "Proizvođač";
    public static final String POLJE_DRZAVA = "Država";
    public static final String POLJE_INN = "Inn";
    public static final String POLJE_ATC = "ATC";
    public static final String POLJE_TER_GRUPA = "Terapijska grupa";
    public static final String POLJE_FAR_HEM_PODGRUPA = "Farmakološko hemijska podgrupa";
    public static final String POLJE_DOZIRANJE = "Doziranje";
    
    /**
     * These are the file name and schema version given to SQLiteOpenHelper. Raising the version
     * makes the helper call onUpgrade on the next open.
     */
    static final String DATABASE_NAME = "drugsdb";
    static final int DATABASE_VERSION = 1;
        
    /**
     * The single shared adapter is created lazily by getInstance and never reset, so it and its
     * open db live for as long as the class stays loaded.
     */
    private static DBAdapter instance = null;
    
    /**
     * context is the one passed to the first getInstance call. db is null until open runs.
     */
    final Context context;
    DatabaseHelper DBHelper;
    SQLiteDatabase db;
     
     /**
      * Uzima instancu baze. Ne treba da se poziva close() na bazi. Singleton.
      * 
     * @param ctx
     * @return
     */
    
    public static DBAdapter getInstance(Context ctx)
    {
        // Only the first call builds and opens the adapter. Later calls return it as it is and
        // ignore ctx, so the stored Context is whichever one came first.
        if ( instance == null )
        {
            instance = new DBAdapter(ctx);
            // open must run before any query method, because they all use db directly.
            instance.open();
        }
        
        return instance;
    }
    
    /**
     * Builds the helper only. No file is touched until open calls getWritableDatabase.
     */
    private DBAdapter(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    private static class DatabaseHelper      extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            try{
                // SQLite leaves foreign key enforcement off on each connection by default, so each
                // connection has to switch it on itself.
                db.execSQL("PRAGMA foreign_keys=ON;");
            }
            catch(SQLException sqle){
                sqle.printStackTrace();
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // onCreate runs only for a new file, so the setting is made again on every open.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
             onCreate(db);
            
        }
    }   
    
    // ---opens the database---
    public DBAdapter open() throws SQLException {
            // getWritableDatabase creates the file if needed and then calls onCreate, onUpgrade
            // and onOpen as the stored version requires. It throws if the file cannot be opened
            // for writing.
            db = DBHelper.getWritableDatabase();
            return this;
    }
    
    // ---closes the database - ova metoda ne mora nikad da se zove!---    
    public void close() {
            db.close();
    }
    
    
    /*
     * Ovu metodu ne bi trebalo zvati. DBHelper je zadužen za kreiranje tabela !
     */
    public void createAllTables()
    {
        DBHelper.onCreate(db);
    }
    
    static final String CREATE_TABLE_OBLICI_LEKA = 
                            "CREATE TABLE oblici_leka (" +
                            "category_id integer primary key, " +
                            "name text not null" +
                            ");";
    
    static final String CREATE_TABLE_LEKOVI = 
                            "CREATE TABLE lekovi (" +
                            "category_id integer primary key, " +
                            "name text not null" +
                            ");";
    
      
    
    
    
    /**
     * Vraca verziju baze
     * @return
     */
    public int getVerzija()
    {
        // Reads from a db_info table. If there are several distinct values, the loop keeps the
        // last one read. If there is no row or any error occurs (for example, a missing table),
        // the result stays 0.
        String query = 
                " select distinct verzija from db_info ";
        

        int rezultat = 0;
        
        try
        {
            Cursor c = db.rawQuery(query, null);
            
            while ( c.moveToNext() )
            {
                rezultat = c.getInt(0);
            }
            c.close();

        }
        
        catch(Exception e)
        {
            Log.e ( "DBAdapter - getVerzija()" , e.getMessage() );
        }
        
        return rezultat;
    }
    
    
    /**
     * Vraca sva slova sa kojima pocinju reci
     * @return
     */
    public String[] getPocetnaSlova()
    {
        // Returns one row per distinct first character of naziv, in whatever order SQLite yields,
        // because there is no ORDER BY. substr counts characters, so a name that starts with a
        // non-ASCII letter still gives that one letter.
        Cursor c = db.rawQuery("SELECT DISTINCT substr(naziv, 1, 1) FROM lekovi", null);
        // A first pass over the cursor counts the rows to size the array. moveToFirst then rewinds
        // the cursor for the copy.
        int i = 0;
        
        while ( c.moveToNext() )
        {
            i++;
        }
        
        String[] rezultat = new String[i];
        
        c.moveToFirst();
        
        try
        {
            // Row 0 is read outside the loop because moveToFirst has already placed the cursor on
            // it. moveToNext then carries on from row 1.
            rezultat[0] = c.getString(0);
        
            i = 1;
        
            while ( c.moveToNext())
            {
                rezultat[i] = c.getString(0);
                i++;
            }
        }
        finally
        {
            // With no drugs, reading row 0 throws, and the cursor is still closed.
            c.close();
        }
        
        return rezultat;
    }
    
    
    /**
     * Vraca niz lekova za prosledjeno pocetno slovo
     * @return
     */
    public Lek[] getLekoviSaPocetnimSlovom( String pocetnoSlovo )
    {

        // Matches names that start with the given prefix. SQLite LIKE ignores case for ASCII
        // letters, so 'a' also matches names starting with 'A', and a % or _ inside pocetnoSlovo
        // acts as a wildcard.
        Cursor c = 
                db.query("lekovi", 
                        new String[] { "lek_id", "vrsta", "naziv", "inn" }, 
                        "naziv like ?", 
                        new String[] { pocetnoSlovo + "%" }, 
                        null, 
                        null, 
                        null); 

        
        int i = 0;
        
        while ( c.moveToNext() )
        {
            i++;
        }
        
        Lek[] rezultat = new Lek[i];
        
        // There is no try here, so when no drug matches, the read of row 0 throws out of this
        // method to the caller.
        c.moveToFirst();
        
        // Only lek_id, vrsta, naziv and inn are loaded. The fifth Lek argument is always null.
        rezultat[0] = new Lek(
                c.getLong(0),
                c.getInt(1), 
                c.getString(2), 
                c.getString(3), 
                null);
        
        i = 1;
        
        while ( c.moveToNext())
        {
                rezultat[i] = new Lek(
                        c.getLong(0),
                        c.getInt(1), 
                        c.getString(2), 
                        c.getString(3),
                        null);
                i++;
        }
        c.close();
        
        return rezultat;
        
    }
    
    /**
     * Vraca ukupan broj lekova u bazi
     * @return
     */
    public long getLekoviCount()
    {
        // queryNumEntries runs a count(*) over all rows of lekovi.
        return DatabaseUtils.queryNumEntries(db, "lekovi");
    }
    
    
    /**
     * Vraca opise lekova sa id-jem manjim od 50 (naziv, proizvodjac, drzava)
     * @return
     */
    public String[] getLekovi()
    {
        // Rows are chosen by id value alone, not by row count, and written into a fixed array of
        // 49 slots. Any slot that gets no row stays null.
        Cursor c = 
                db.query("lekovi", 
                        new String[] { "lek_id", "vrsta", "naziv", "proizvodjac", "drzava" }, 
                        "lek_id < 50", 
                        null, 
                        null, 
                        null, 
                        null); 

        
        String[] rezultat = new String[49];
        
        int i = 0;
        
        while ( c.moveToNext() )
        {
            // Builds 'naziv, proizvodjac, drzava'; for example, the values X, Y and Z give "X, Y,
            // Z". A null column is printed as the text null.
            rezultat[i] = c.getString(2) + ", " + c.getString(3) + ", " + c.getString(4);
            i++;
        }
        c.close();
        return rezultat;
    }
    
    
    /**
     * Vraca Lek objekat za prosledjeni id leka
     * @return
     */
    public Lek getLekForId( long lekID )
    {
        // Starts from an empty Lek. An id with no row, or a failed query, returns an object whose
        // fields were never set.
        Lek lek = new Lek();
        
        try
        {
            
            // The id is a long, so the selection is always lek_id= followed by an optional minus
            // sign and digits. distinct=true drops duplicate rows, and if several rows remain, the
            // loop keeps the last row's values.
            Cursor c = db.query(true,
                    "lekovi",
                    new String[]{"naziv", "proizvodjac", "drzava", "inn", "atc", "ter_grupa", "far_hem_podgrupa", "doziranje", "paralele"},
                    "lek_id=" + lekID,
                    null,
                    null, null, null, null);

            while (c.moveToNext()) {
                lek.setNaziv(c.getString(0));
                lek.setProizvodjac(c.getString(1));
                lek.setDrzava(c.getString(2));
                lek.setINN(c.getString(3));
                lek.setATC(c.getString(4));
                lek.setTerapijskaGrupa(c.getString(5));
                lek.setFarmaHemPodgrupa(c.getString(6));
                lek.setDoziranje(c.getString(7));
                lek.setParalelniLekovi(c.getString(8));
            }
            c.close();
            
        }
        
        catch( Exception e)
        {
            e.printStackTrace();
        }

        return lek;
    }
    
    /**
     * vraca oblike leka za prosledjeni id leka
     * @param lekID
     * @return
     */
    public OblikLeka[] getObliciLeka( long lekID )
    {
        // rezultat stays null if the query fails before the array is made. With zero rows it
        // becomes an empty array: the array is allocated first, and then the read of row 0 throws
        // into the catch.
        OblikLeka[] rezultat = null;
        Cursor c = null;
        
        try
        {
            // buildQueryString only assembles the SELECT text (no distinct, group, having, order
            // or limit), which rawQuery then runs. The order of this column list fixes the indexes
            // below: 0 is the id, and 1 to 10 follow the list.
            String query = SQLiteQueryBuilder.buildQueryString(
                    false,
                    "oblici_leka",
                    new String[]
                    {
                            "oblik_leka_id"
                            ,"rezim_izdavanja"
                            , "jkl"
                            ,"farm_oblik"
                            ,"konc_akt_supstanci"
                            ,"pakovanje"
                            ,"ean"
                            ,"br_resenja"
                            ,"cena"
                            ,"datum_izdavanja"
                            ,"datum_isteka"
                    },
                    "lek_id = " + lekID,
                    null,
                    null,
                    null,
                    null
            );

        
        c = db.rawQuery(query, null);
       
        int i = 0;
        
        while (c.moveToNext())
        {
            i++;
        }
        
        rezultat = new OblikLeka[ i ];
        
        c.moveToFirst();
        
        // Columns 1 to 10, including cena and the two dates, are all read as strings.
        rezultat[0] = new OblikLeka( 
        
            c.getLong(0),
            c.getString(1),
            c.getString(2),
            c.getString(3),
            c.getString(4),
            c.getString(5),
            c.getString(6),
            c.getString(7),
            c.getString(8),
            c.getString(9),
            c.getString(10)
        );
        
        i = 1;
        
       while (c.moveToNext()){
          
           rezultat[i] = new OblikLeka( 
                   c.getLong(0),
                   c.getString(1),
                   c.getString(2),
                   c.getString(3),
                   c.getString(4),
                   c.getString(5),
                   c.getString(6),
                   c.getString(7),
                   c.getString(8),
                   c.getString(9),
                   c.getString(10)
                );
           
           i++;
       }
        
        }
        
        catch( Exception e )
        {
            Log.e("DBAdapter - getObliciLeka()", e.getMessage()+ " - lekID = " + lekID);
        }
        finally
        {
            // The finally block closes the cursor on both the normal and the error path.
            if ( c != null ) c.close();
        }
        
        return rezultat;
    }
    
    /**
     * Vraca polja koja zadovoljavaju zadati tekst
     * @param tekstZaPretragu
     */
    public String[] findFields( String tekstZaPretragu )
    {

        String[] rezultat = null;
        Cursor c = null;
        
        try
        {
            // A prefix search over the recnik word list, with results sorted by rec.
            String query = 
                    " select rec from recnik  where rec like ?  order by rec";
           
            // The text is bound as a parameter, so a quote in it is matched literally instead of
            // ending the SQL string. % and _ still act as wildcards.
            c = db.rawQuery(query, new String[] { tekstZaPretragu + "%" });
            
            int i = 0;
            
            while ( c.moveToNext() )
            {
                i++;
            }
            
            if ( i == 0 )
            {
                Log.d(TAG, "findFields() , broj nadjenih reci = 0 za termin " + tekstZaPretragu );
            }
            
            // When nothing matches, the empty array is made first, and the read of row 0 then
            // throws into the catch. The caller gets an empty array; null comes back only when the
            // query itself fails.
            rezultat = new String[i];
            
            c.moveToFirst();
            
            rezultat[0] = c.getString(0);
            
            i = 1;
            
            while ( c.moveToNext())
            {
                rezultat[i] = c.getString(0);
                i++;
            }
            
        }
        catch(Exception e )
        {
            Log.e("DBAdapter - findFields()", e.getMessage() + " , tekst = " + tekstZaPretragu);
        }
        finally
        {
            if ( c != null ) c.close();
        }
         
        return rezultat;
         

    }  
    
    
    /**
     * Vraca listu lekova za prosledjeni tekst za pretragu
     * @param tekstZaPretragu
     * @return
     */
    public Lek[] getLekoviZaPretragu( String tekstZaPretragu )
    {
        Lek[] rezultat = null;
        Cursor c = null;
        
        try
        {
            // polja fixes the column order after the label: 0 is polje, 1 is lek_id, 2 is vrsta,
            // and 3 to 10 are naziv, proizvodjac, drzava, inn, atc, ter_grupa, far_hem_podgrupa
            // and doziranje.
            String polja = "lek_id, vrsta, naziv, proizvodjac, drzava, inn, atc, ter_grupa, far_hem_podgrupa, doziranje ";
            
            // Runs eight SELECTs, one per searched column, each tagged with a constant label.
            // UNION removes only rows that are identical in every column, so a drug that matches
            // in two columns appears twice with different labels. Example: 'para' found in both
            // naziv and inn of drug 7 yields two rows for 7, labelled Naziv leka and Inn, which
            // end up next to each other after ordering by lek_id.
            String query = 
                    "select * from ( " + 
                    "select '" + POLJE_NAZIV_LEKA + "' as polje, " + polja + 
                    
                    " from lekovi  where naziv like ?" +
                    "  union" +
                    "  select '" + POLJE_PROIZVODJAC + "' as polje, " + polja + 
                    " from lekovi  where proizvodjac like ?" +
                    "  union" +
                    "  select '" + POLJE_DRZAVA + "' as polje, " + " " + polja +
                    " from lekovi  where drzava like ?" +
                    "  union" +
                    "  select '" + POLJE_INN + "' as polje, " + polja + 
                    " from lekovi  where inn like ?" +
                    "  union" +
                    "  select '" + POLJE_ATC + "' as polje, " + polja + 
                    " from lekovi  where atc like ?" +
                    "  union" +
                    "  select '" + POLJE_TER_GRUPA + "' as polje, " + polja + 
                    " from lekovi  where ter_grupa like ?" +
                    "  union" +
                    "  select '" + POLJE_FAR_HEM_PODGRUPA + "' as polje, " + polja + 
                    " from lekovi  where far_hem_podgrupa like ?" +
                    "  union" +
                    "  select '" + POLJE_DOZIRANJE + "' as polje, " + polja + 
                    " from lekovi  where doziranje like ? )" +
                    " order by lek_id";
            
            // isti obrazac za svih osam polja u upitu
            String obrazac = "%" + tekstZaPretragu + "%";
            // There is one argument for each ? in order, so this array must keep exactly eight
            // entries to match the placeholders.
            String[] argumenti = { obrazac, obrazac, obrazac, obrazac, obrazac, obrazac, obrazac, obrazac };
           
            c = db.rawQuery(query, argumenti);
            
            int i = 0;
            
            while ( c.moveToNext() )
            {
                i++;
            }
            
            if ( i == 0 )
            {
                Log.d(TAG, "getLekoviZaPretragu() , broj nadjenih lekova = 0 za termin " + tekstZaPretragu );
            }
            
            rezultat = new Lek[i];
            
            c.moveToFirst();
            
            // Indexes are shifted by one against polja because of the label column. lek_id comes
            // from 1, vrsta from 2, and the label from 0 as the last argument. As in findFields,
            // zero matches give an empty array.
            rezultat[0] = new Lek(
                    c.getLong(1), 
                    c.getInt(2),
                    c.getString(3), 
                    c.getString(4), 
                    c.getString(5), 
                    c.getString(6), 
                    c.getString(7), 
                    c.getString(8), 
                    c.getString(9), 
                    c.getString(10),
                    c.getString(0)
                   );
            
            i = 1;
            
            while ( c.moveToNext())
            {
                rezultat[i] = new Lek(
                        c.getLong(1), 
                        c.getInt(2),
                        c.getString(3), 
                        c.getString(4), 
                        c.getString(5), 
                        c.getString(6), 
                        c.getString(7), 
                        c.getString(8), 
                        c.getString(9), 
                        c.getString(10),
                        c.getString(0)
                       );
                i++;
            }
            
        }
        catch(Exception e )
        {
            Log.e("DBAdapter - getLekoviZaPretragu()", e.getMessage() + " , tekst = " + tekstZaPretragu);
        }
        finally
        {
            if ( c != null ) c.close();
        }
         
        return rezultat;  
    }
    
    
    /**
     * Ubacuje novost koja je dobijena sa sajta u bazu
     * @param novost
     */
    @SuppressLint("SimpleDateFormat")
    public void insertNovost( JSONObject novost )
    {
        
        ContentValues novostCV = new ContentValues();
        
        long id = -1;
        
        try 
        {    
            // A missing or mistyped id, autor, naslov, sadrzaj or datum raises JSONException,
            // which is rethrown to the caller as a RuntimeException. The later RuntimeException
            // catch does not handle it, because it is thrown from a sibling catch of the same try.
            id = novost.getLong("id");
            
            novostCV.put("novost_id", id );
            novostCV.put("autor", novost.getString("autor")  );
            novostCV.put("naslov", novost.getString("naslov") );
            novostCV.put("sadrzaj", novost.getString("sadrzaj") );
            novostCV.put("datum", novost.getLong("datum") );
            
            // New items start as unread and not deleted. getNovosti and getBrojNeprocitanihPoruka
            // filter on these two flags.
            novostCV.put("procitana", 0);
            novostCV.put("obrisana", 0 );
            
            // insert returns -1 instead of throwing when a row is rejected, for example by a
            // constraint, so that case is reported by this log.
            long err_code = db.insert("novosti", null, novostCV);
            
            if ( err_code == -1)
            {
                Log.i(TAG, "Greska kod unosa elementa sa id-jem: " + id );
            }
          
        } 

        catch (JSONException e) 
        {
            throw new RuntimeException ("Citanje podataka sa sajta je neuspesno: " + e.getMessage());
        }
        
        catch ( SQLiteConstraintException se )
        {
            Log.i(TAG, "Vec postoji novost sa id-jem: " + id);
        }
        
        catch ( RuntimeException re )
        {
            re.printStackTrace();
        }
    }
    
    
    /**
     * Vraca niz objekata novosti
     * Ova metoda ne vraca obrisane poruke
     * @return
     */
    public Novost[] getNovosti()
    {
        Novost[] rezultat = null;
        
        try
        {

        // This counts every row, deleted items included, while the query returns only rows with
        // obrisana = 0. The array can therefore be longer than the number of rows copied, with its
        // tail left null. For example, 5 stored items with 2 deleted give an array of length 5
        // whose last 2 entries are null.
        long novostiCount = DatabaseUtils.queryNumEntries(db, "novosti");
        
        // Orders items newest first by datum. The column indexes read below follow this list.
        String query = SQLiteQueryBuilder.buildQueryString(
                false,
                "novosti",
                new String[]
                {
                        "novost_id"            
                        ,"naslov"
                        ,"sadrzaj"
                        ,"autor"
                        ,"datum"
                        ,"procitana"
                        ,"obrisana"
                },
                "obrisana = 0",
                null,
                null,
                "datum desc",
                null
        );

                
        Cursor c = db.rawQuery(query, null);

        rezultat = new Novost[ (int)novostiCount ];

        int i = 0;

       while ( c.moveToNext())
       {
           rezultat[i] = new Novost(
               c.getLong(0),
               c.getString(1),
               c.getString(2),
               c.getString(3),
               c.getLong(4),
               c.getInt(5),
               c.getInt(6)
           );

           i++;
       }
       c.close();
        
      }
      catch (Exception e)
      {
          Log.e("DBAdapter - getNovosti()", e.getMessage() );
      }
        
        // Returns null only when something failed before the array was allocated.
        return rezultat;
        
    }
    
    
    /**
     * Vraca broj neprocitanih poruka
     * @return broj neprocitanih poruka
     */
    public int getBrojNeprocitanihPoruka()
    {
        int brojNeprocitanih = -1;
        
        try
        {
            // count(*) always yields exactly one row, so -1 is returned only when the query fails.
            // Only procitana is checked, so unread items that are marked deleted are counted as
            // well.
            Cursor c = db.rawQuery("select count(*) from novosti where procitana = 0",null);
            
            if ( c.moveToFirst() )
            {
                brojNeprocitanih =  c.getInt(0); 
            }
            c.close();
        }
        catch( Exception e )
        {
            Log.e("DBAdapter - getBrojNeprocitanihPoruka()", e.getMessage() );
        }
        
        return brojNeprocitanih;
    }
    
    
    /**
     * Postavlja novost kao procitanu u bazi    
     * @param id novosti
     */
    public void setNovostProcitana( long id )
    {
        try
        {
            ContentValues args = new ContentValues();
            args.put("procitana", 1);
            
            // Updates every row with that novost_id. An unknown id changes nothing and raises no
            // error.
            db.update("novosti", args, "novost_id=" + id, null);
            
        }
        catch( Exception e )
        {
            Log.e("DBAdapter - setNovostProcitana(), id=" + id, e.getMessage() );
        }
        
    }
    
}
