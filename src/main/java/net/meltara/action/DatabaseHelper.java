/*
 * Stores text entries in one SQLite table of id and info, and treats the first letter of info, a
 * to e, as a category chosen by head. readDB returns one category's info strings in query order.
 * deleteDB removes the row at a given position in that same query, so a position from readDB's
 * array points to the right row as long as the table is unchanged in between.
 */
package net.meltara.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String dbname = "sqlite_database";		//	DB名
	private static final int dbversion = 1;		//	DBのバージョン	1から始まる
	private static final String tname = "equip_list";			//	テーブル名
	private static final String[] dbcolumn = {"id","info"};		// 検索用カラム（横軸）
	/**
	 * IF NOT EXISTS keeps this statement from failing when the table already exists.
	 */
	private static final String sqlstring = "CREATE TABLE IF NOT EXISTS " + tname + "(id INTEGER PRIMARY KEY,info TEXT)";
	/**
	 * Bound to a prefix pattern such as "a%"; SQLite's LIKE ignores ASCII case, so entries
	 * starting with "A" fall into the same category.
	 */
	private static final String where = "info like ?";
	private SQLiteDatabase db;
	
	public DatabaseHelper(Context context){
		super(context, dbname, null, dbversion);
	}
	
	public void onCreate(SQLiteDatabase datab){
		datab.execSQL(sqlstring);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	//	DB書き込み	書き込むコンテンツ名 info
	public void writeDB(String info){
		try{
			db = getWritableDatabase();	//	書き込み可
			ContentValues values = new ContentValues();
			values.put("info",info);	//	カラム名,値
			db.insert(tname,null,values);	//テーブル名,nullで固定,カラム,値
			db.close();
		} catch (Exception e){}
	}
	
	//	DB読み込み
	//　データ表示用
	public String[] readDB(int head){
		db = getWritableDatabase();	//	書き込み可
		String param = "";
		switch(head){
		case 0:
			param = "a%";
			break;
		case 1:
			param = "b%";
			break;
		case 2:
			param = "c%";
			break;
		case 3:
			param = "d%";
			break;
		case 4:
			param = "e%";
			break;
		}
		Cursor c = db.query(tname, dbcolumn, where, new String[] {param} , null, null, null, null);
		int strcount = 0;
		// One slot per matching row; column 1 of the cursor is info.
		String[] str = new String[c.getCount()];
		if(c.moveToFirst()){
			do{
				str[strcount] = c.getString(1);
				strcount++;
			} while(c.moveToNext());
		}
		c.close();
		db.close();
		return str;
	}
	
	
	//	DB削除　/プライマリキーで削除
	public void deleteDB(int head,int select){
		try{
			db = getWritableDatabase();
			String param = "";
			switch(head){
			case 0:
				param = "a%";
				break;
			case 1:
				param = "b%";
				break;
			case 2:
				param = "c%";
				break;
			case 3:
				param = "d%";
				break;
			case 4:
				param = "e%";
				break;
			}
			Cursor c = db.query(tname, dbcolumn, where, new String[] {param}, null, null, null, null);
			// select is the index into readDB's array; the id in column 0 of that row builds the
			// delete condition, and an out-of-range position throws into the silent catch.
			c.moveToPosition(select);
			int count = c.getInt(0);
			String selection = "id =" + String.valueOf(count);
			db.delete(tname, selection, null);
			c.close();
			db.close();
		} catch(Exception e){}
	}
}
