/*
 * Builds a greenDAO session over one database that owns a data access object for each of Entity1,
 * UserBean and UserMessage. The constructor copies each DAO's configuration from the shared map,
 * gives the copy an identity scope of the requested type, builds the DAO on that copy and
 * registers it by entity class. clear later empties those same scopes.
 */
package com.welvivik.motorcade.dao.db;

import com.welvivik.motorcade.dao.beans.Entity1;
import com.welvivik.motorcade.dao.beans.UserBean;
import com.welvivik.motorcade.dao.beans.UserMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig entity1DaoConfig;
    private final DaoConfig userBeanDaoConfig;
    private final DaoConfig userMessageDaoConfig;


    private final Entity1Dao entity1Dao;
    private final UserBeanDao userBeanDao;
    private final UserMessageDao userMessageDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps this identity scope private to the session instead of altering the
        // shared map entry. A DAO class missing from the map makes get return null, and the clone
        // then throws.
        entity1DaoConfig = daoConfigMap.get(Entity1Dao.class).clone();
        entity1DaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        userMessageDaoConfig = daoConfigMap.get(UserMessageDao.class).clone();
        userMessageDaoConfig.initIdentityScope(type);
        entity1Dao = new Entity1Dao(entity1DaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        userMessageDao = new UserMessageDao(userMessageDaoConfig, this);

        // Registering by entity class lets the base session's generic calls reach the matching
        // DAO.
        registerDao(Entity1.class, entity1Dao);
        registerDao(UserBean.class, userBeanDao);
        registerDao(UserMessage.class, userMessageDao);
    }

    public void clear() {
        entity1DaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
        userMessageDaoConfig.clearIdentityScope();
    }

    public Entity1Dao getEntity1Dao() {
        return entity1Dao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public UserMessageDao getUserMessageDao() {
        return userMessageDao;
    }
}
