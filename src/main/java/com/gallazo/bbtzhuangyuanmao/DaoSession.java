/*
 * Holds one DeviceMessageDao built from a copy of the master's registered config, with an identity
 * scope of the requested type. It also registers that DAO for DeviceMessage entities.
 */
package com.gallazo.bbtzhuangyuanmao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig deviceMessageDaoConfig;

	private final DeviceMessageDao deviceMessageDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// The config is cloned so the identity scope set up next belongs to this session only. If
		// DeviceMessageDao was never registered, get returns null and clone throws.
		deviceMessageDaoConfig = daoConfigMap.get(DeviceMessageDao.class).clone();
		deviceMessageDaoConfig.initIdentityScope(type);

		deviceMessageDao = new DeviceMessageDao(deviceMessageDaoConfig, this);

		registerDao(DeviceMessage.class, deviceMessageDao);
	}
	
	public void clear() {
		// Empties only the cached entities; rows in the database are not touched.
		deviceMessageDaoConfig.getIdentityScope().clear();
	}

	public DeviceMessageDao getDeviceMessageDao() {
		return deviceMessageDao;
	}

}
