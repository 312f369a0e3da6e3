/*
 * Stores the user's favourite and watched ids in a local SQLite file through SQLiteOpenHelper,
 * which calls onCreate the first time the file is opened and onUpgrade when DATABASE_VERSION
 * rises. The favourites table keeps movie, TV and celebrity ids in separate unique text columns,
 * and the watched table keeps movie and TV ids. Every public method gets the database from the
 * helper and runs one insert, lookup, listing or delete, and the write methods close it again
 * before returning. The listing methods read ids by column position, so they depend on the column
 * order fixed in onCreate.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FavouritesDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which drops both
     * tables and everything stored in them.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME="favouritesdb";
    private static final String TABLE_FAVOUR = "favourites";
    private static final String TABLE_WATCHED="watched";

    // FAV TABLE Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_MOVIE_ID = "movieid";
    private static final String KEY_TV_ID = "tvid";
    private static final String KEY_CELEBRITY_ID  = "celebid";

    // WATCH TABLE Columns names
    private static final String KEY_ID1="id";
    private static final String KEY_MOVIE_ID_WATCHED="movieidwatched";
    private static final String KEY_TV_ID_WATCHED="tvidwatched";
    public FavouritesDatabase(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the cursor indices the listing methods use: id 0, movieid 1, tvid 2,
        // celebid 3. Each id column is UNIQUE, so a given id can be stored once per column, while
        // SQLite treats NULLs as distinct, letting many rows leave a column empty.
        String CREATE_TABLE="CREATE TABLE "+TABLE_FAVOUR+"("+KEY_ID+" INTEGER PRIMARY KEY,"+KEY_MOVIE_ID+" TEXT unique,"+
                KEY_TV_ID+" TEXT unique,"+KEY_CELEBRITY_ID+" TEXT unique"+")";
        db.execSQL(CREATE_TABLE);
        // Same scheme for watched: id 0, movieidwatched 1, tvidwatched 2, with both id columns
        // unique.
        String CREATE_TABLE_WATCHED="CREATE TABLE "+TABLE_WATCHED+"("+KEY_ID1+" INTEGER PRIMARY KEY,"+KEY_MOVIE_ID_WATCHED+" TEXT unique,"+
                KEY_TV_ID_WATCHED+" TEXT unique"+")";
        db.execSQL(CREATE_TABLE_WATCHED);
    }

    /**
     * Both tables are dropped before onCreate runs, so an upgrade clears all favourites and
     * watched entries instead of migrating them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOUR);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATCHED);
        // Create tables again
        onCreate(db);
    }

    // Functions for favourites table

    public void addFavourites(String movieid,String tvid,String celebid){
        // Callers pass null for the kinds they are not adding, e.g. addFavourites("550", null,
        // null) stores one movie row. Adding an id already in its column breaks the UNIQUE
        // constraint; SQLiteDatabase.insert then returns -1 without throwing, and since the result
        // is ignored the table is simply left unchanged. The constraint rejects the whole row, so
        // one duplicate among several ids drops all of them.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MOVIE_ID,movieid);
        values.put(KEY_TV_ID,tvid);
        values.put(KEY_CELEBRITY_ID,celebid);

        db.insert(TABLE_FAVOUR,null,values);
        // Closing here means the next call reopens the database through the helper.
        db.close();
    }

    public List<String> getAllFavouritesMovies(){
        List<String> ids=new ArrayList<String>();
        // Only rows that carry a movie id are listed, and the loop reads index 1, which is movieid
        // in onCreate's column order.
        String selectQuery="SELECT  * FROM " + TABLE_FAVOUR+" WHERE "+KEY_MOVIE_ID+" IS NOT NULL";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        // On an empty result moveToFirst returns false and the method returns the empty list it
        // created.
        if(cursor.moveToFirst()){
            do{
                ids.add(cursor.getString(1));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    public List<String> getAllFavouritesTVShows(){
        List<String> ids=new ArrayList<String>();
        String selectQuery="SELECT * FROM " + TABLE_FAVOUR+" WHERE "+KEY_TV_ID+" IS NOT NULL";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do{
                // Index 2 is tvid in the favourites column order.
                ids.add(cursor.getString(2));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    public List<String> getAllFavouritesCelebrities(){
        List<String> ids=new ArrayList<String>();
        String selectQuery="SELECT * FROM " + TABLE_FAVOUR +" WHERE "+KEY_CELEBRITY_ID+" IS NOT NULL";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do{
                // Index 3 is celebid.
                ids.add(cursor.getString(3));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    //To check for presence of favourite movie
    public boolean getFavouriteMov(String id){
        // Matching is exact text equality on movieid; the database is left open here, unlike in
        // the write methods.
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns true when at least one row matches; since the column is unique, at most one can.
        Cursor cursor = db.query(TABLE_FAVOUR, new String[] { KEY_ID,KEY_MOVIE_ID}, KEY_MOVIE_ID + "=?",new String[]{id}, null, null, null, null);
        boolean found=cursor.moveToFirst();
        cursor.close();
        return found;
    }
    //To check for presence of favourite TV
    public boolean getFavouriteTV(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FAVOUR, new String[] { KEY_ID,KEY_TV_ID}, KEY_TV_ID + "=?",new String[]{id}, null, null, null, null);
        boolean found=cursor.moveToFirst();
        cursor.close();
        return found;
    }
    //To check for presence of favourite person
    public boolean getFavouriteCelebrity(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FAVOUR, new String[] { KEY_ID,KEY_CELEBRITY_ID}, KEY_CELEBRITY_ID + "=?",new String[]{id}, null, null, null, null);
        boolean found=cursor.moveToFirst();
        cursor.close();
        return found;
    }
    // To delete from favourites list

    //Delete a particular favourite movie
    public void deleteFavouriteMov(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes the whole row whose movieid matches, so a row that also held a TV or celebrity
        // id loses those too; an unknown id deletes nothing.
        db.delete(TABLE_FAVOUR, KEY_MOVIE_ID + " = ?",new String[] { id });
        db.close();
    }
    //Delete a particular favourite TV show
    public void deleteFavouriteTV(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVOUR, KEY_TV_ID + " = ?",new String[] { id });
        db.close();
    }
    //Delete a particular favourite person
    public void deleteFavouriteCelebrity(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVOUR, KEY_CELEBRITY_ID + " = ?",new String[] { id });
        db.close();
    }

    //Delete all favourite movies
    public void deleteAllMov(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with a movie id, including rows that also carry other ids; rows
        // holding only TV or celebrity ids stay.
        db.execSQL("delete from "+TABLE_FAVOUR+" WHERE "+KEY_MOVIE_ID+" IS NOT NULL");
        db.close();
    }
    //Delete all favourite tvs
    public void deleteAllTV(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+TABLE_FAVOUR+" WHERE "+KEY_TV_ID+" IS NOT NULL");
        db.close();
    }
    //Delete all favourite people
    public void deleteAllCeleb(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+TABLE_FAVOUR+" WHERE "+KEY_CELEBRITY_ID+" IS NOT NULL");
        db.close();
    }

    // Functions for Watched table

    public void addWatched(String movieid,String tvid){
        // Works like addFavourites: pass null for the unused kind, and a repeated id is rejected
        // by the UNIQUE constraint without an exception.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MOVIE_ID_WATCHED,movieid);
        values.put(KEY_TV_ID_WATCHED,tvid);

        db.insert(TABLE_WATCHED,null,values);
        db.close();
    }

    public List<String> getAllWatchedMovies(){
        List<String> ids=new ArrayList<String>();
        String selectQuery="SELECT  * FROM " + TABLE_WATCHED+" WHERE "+KEY_MOVIE_ID_WATCHED+" IS NOT NULL";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do{
                // Index 1 is movieidwatched in the watched column order.
                ids.add(cursor.getString(1));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    public List<String> getAllWatchedTVShows(){
        List<String> ids=new ArrayList<String>();
        String selectQuery="SELECT * FROM " + TABLE_WATCHED+" WHERE "+KEY_TV_ID_WATCHED+" IS NOT NULL";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do{
                // Index 2 is tvidwatched.
                ids.add(cursor.getString(2));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    //To check for presence of watched movie
    public boolean getWatchedMov(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        // Exact text match on movieidwatched; true when any row holds the id.
        Cursor cursor = db.query(TABLE_WATCHED, new String[] { KEY_ID1,KEY_MOVIE_ID_WATCHED}, KEY_MOVIE_ID_WATCHED + "=?",new String[]{id}, null, null, null, null);
        boolean found=cursor.moveToFirst();
        cursor.close();
        return found;
    }
    //To check for presence of watched TV
    public boolean getWatchedTV(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_WATCHED, new String[] { KEY_ID1,KEY_TV_ID_WATCHED}, KEY_TV_ID_WATCHED + "=?",new String[]{id}, null, null, null, null);
        boolean found=cursor.moveToFirst();
        cursor.close();
        return found;
    }

    // To delete from watched list
    //Delete a particular watched movie
    public void deleteWatchedMov(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the entire matching row, including any TV id stored alongside it.
        db.delete(TABLE_WATCHED, KEY_MOVIE_ID_WATCHED + " = ?",new String[] { id });
        db.close();
    }
    //Delete a particular watched TV show
    public void deleteWatchedTV(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_WATCHED, KEY_TV_ID_WATCHED + " = ?",new String[] { id });
        db.close();
    }
    //Delete all watched movies
    public void deleteAllWatchedMovie(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears rows with a watched movie id; rows holding only a TV id are kept.
        db.execSQL("delete from "+ TABLE_WATCHED +" WHERE "+KEY_MOVIE_ID_WATCHED+" IS NOT NULL");
        db.close();
    }
    //Delete all watched tvs
    public void deleteAllWatchedTVShow(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_WATCHED +" WHERE "+KEY_TV_ID_WATCHED+" IS NOT NULL");
        db.close();
    }
}
