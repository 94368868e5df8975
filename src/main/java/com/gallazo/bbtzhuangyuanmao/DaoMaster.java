/*
 * Describes a greenDAO schema at version 3 that holds only the DEVICE_MESSAGE table, and turns an
 * open SQLiteDatabase into sessions. OpenHelper creates the table when the database file is new.
 * DevOpenHelper handles any version change by dropping the table and recreating it, so stored rows
 * are lost. The constructor registers DeviceMessageDao so that each newSession call can copy its
 * config.
 */
package com.gallazo.bbtzhuangyuanmao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

	/**
	 * Handed to SQLiteOpenHelper. Changing it makes an existing database file go through onUpgrade
	 * the next time it is opened.
	 */
	public static final int SCHEMA_VERSION = 3;

	/** Creates underlying tables using the given DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		DeviceMessageDao.createTable(db, ifNotExists);
	}

	/** Drops underlying tables using the given DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		DeviceMessageDao.dropTable(db, ifExists);
	}

	public static abstract class OpenHelper extends SQLiteOpenHelper {
		public OpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// ifNotExists is false here because onCreate is only reached for a database that has
			// no tables yet.
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all tables on upgrade! */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// ifExists is true so a missing table does not make the drop fail before onCreate
			// rebuilds it.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(DeviceMessageDao.class);
	}

	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
