/*
 * Maps DeviceMessage entities to rows of DEVICE_MESSAGE, keyed by the text column ID_STR. Boolean
 * fields are stored as INTEGER 1 or 0, and null fields are stored as SQL NULL. Column order must
 * stay the same across Properties, createTable, bindValues and both readEntity forms. The key
 * comes from the entity itself, not from the SQLite rowid.
 */
package com.gallazo.bbtzhuangyuanmao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_MESSAGE".
 */
public class DeviceMessageDao extends AbstractDao<DeviceMessage, String> {

	public static final String TABLENAME = "DEVICE_MESSAGE";

	/**
	 * Properties of entity DeviceMessage.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 is cursor column offset+0 and statement bind index 1, because SQLite bind
		 * indexes start at 1. The same shift of one applies to the other three properties.
		 */
		public final static Property IdStr = new Property(0, String.class, "idStr", true, "ID_STR");
		public final static Property IsShow = new Property(1, Boolean.class, "isShow", false, "IS_SHOW");
		public final static Property IsRead = new Property(2, Boolean.class, "isRead", false, "IS_READ");
		public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
	}


	public DeviceMessageDao(DaoConfig config) {
		super(config);
	}
	
	public DeviceMessageDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists set, creating a table that already exists is skipped instead of raising
		// an error.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_MESSAGE\" (" + //
				"\"ID_STR\" TEXT PRIMARY KEY NOT NULL ," + // 0: idStr
				"\"IS_SHOW\" INTEGER," + // 1: isShow
				"\"IS_READ\" INTEGER," + // 2: isRead
				"\"STATUS\" INTEGER);"); // 3: status
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_MESSAGE\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, DeviceMessage entity) {
		// Cleared first because null fields are simply not bound below. Without this, a reused
		// statement would keep the previous entity's value instead of writing NULL.
		stmt.clearBindings();
 
		String idStr = entity.getIdStr();
		if (idStr != null) {
			stmt.bindString(1, idStr);
		}
 
		Boolean isShow = entity.getIsShow();
		if (isShow != null) {
			// true binds 1 and false binds 0. For example, isShow false stores 0 in IS_SHOW.
			stmt.bindLong(2, isShow ? 1l: 0l);
		}
 
		Boolean isRead = entity.getIsRead();
		if (isRead != null) {
			stmt.bindLong(3, isRead ? 1l: 0l);
		}
 
		Integer status = entity.getStatus();
		if (status != null) {
			stmt.bindLong(4, status);
		}
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// offset is the cursor column where this entity's fields begin, and the key is the first
		// of them.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public DeviceMessage readEntity(Cursor cursor, int offset) {
		DeviceMessage entity = new DeviceMessage( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // idStr
			cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isShow
			cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isRead
			cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // status
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, DeviceMessage entity, int offset) {
		// Fills an existing entity in place, using the same column offsets and conversions as the
		// constructing form above.
		entity.setIdStr(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setIsShow(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
		entity.setIsRead(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
		entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
	 }
	
	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(DeviceMessage entity, long rowId) {
		// The key is the entity's idStr, so the SQLite rowId passed in is not used.
		return entity.getIdStr();
	}
	
	/** @inheritdoc */
	@Override
	public String getKey(DeviceMessage entity) {
		// A null entity yields a null key instead of throwing.
		if(entity != null) {
			return entity.getIdStr();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override    
	protected boolean isEntityUpdateable() {
		// true allows update calls to write over existing rows.
		return true;
	}
	
}
