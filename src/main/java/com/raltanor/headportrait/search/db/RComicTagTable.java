package com.raltanor.headportrait.search.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画专辑和Tag的关系表: which comic albums carry which tag, in the word database.
 */
public class RComicTagTable extends AbstractDatabaseTable {

	public static final String COMIC_ID = "comic_id";
	public static final String TAG_ID = "tag_id";

	public RComicTagTable(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public void create() {
		createTable("CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + COMIC_ID + " INTEGER," + TAG_ID
				+ " INTEGER, UNIQUE(" + COMIC_ID + "," + TAG_ID + "))");
	}

	@Override
	public String getTableName() {
		return "r_comic_tag";
	}

	/** Relates a comic album (values[0]) to a tag (values[1]). */
	@Override
	public long insert(Object... values) {
		ContentValues row = new ContentValues();
		row.put(COMIC_ID, ((Number) values[0]).longValue());
		row.put(TAG_ID, ((Number) values[1]).longValue());
		return insertTableWithOnConflict(getTableName(), null, row, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** The ids of the comic albums that carry the tag whose id is given. */
	@Override
	public Object query(Object tagId) {
		List<Long> comicIds = new ArrayList<>();
		Cursor cursor = queryTable(getTableName(), new String[]{COMIC_ID}, TAG_ID + "=?", new String[]{String.valueOf(tagId)}, null, null, null);
		while (cursor.moveToNext()) {
			comicIds.add(cursor.getLong(0));
		}
		cursor.close();
		return comicIds;
	}

	@Override
	public void update(Object value) {
	}

	/** Drops every tag of the comic album whose id is given. */
	@Override
	public void delete(Object comicId) {
		deleteTable(getTableName(), COMIC_ID + "=?", new String[]{String.valueOf(comicId)});
	}
}
