/*
 * Builds one CollectDao for each session, from a copy of the master's config, so the identity
 * scope chosen for the session applies only to that session.
 */
package de.greenrobot.daoexample;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.Collect;

import de.greenrobot.daoexample.CollectDao;

// Written in the form greenDAO 1.3 generates for a session.
/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig collectDaoConfig;

    private final CollectDao collectDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning matters because initIdentityScope changes the config; without the copy, every
        // session would share one scope.
        collectDaoConfig = daoConfigMap.get(CollectDao.class).clone();
        collectDaoConfig.initIdentityScope(type);

        collectDao = new CollectDao(collectDaoConfig, this);

        // Registering the DAO under Collect.class lets the base session's entity-level calls find
        // the right DAO.
        registerDao(Collect.class, collectDao);
    }
    
    public CollectDao getCollectDao() {
        return collectDao;
    }

}
