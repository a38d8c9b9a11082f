/*
 * Static access to the current user's detail row in the local greenDAO database. Each operation
 * first asks UserInfoManager for the logged-in user, and the query, save and delete all go through
 * that user's id.
 */
package com.welvivik.motorcade.modules.common.logic;

import com.welvivik.motorcade.dao.BaseDao;
import com.welvivik.motorcade.dao.beans.UserBean;
import com.welvivik.motorcade.dao.db.UserBeanDao;
import com.welvivik.motorcade.modules.common.entity.UserInfo;

/**
 * 当前用户的详细信息（UserBean）
 */
public class UserInfoDao extends BaseDao {

    /**
     * Returns null when no one is logged in or when no row matches the id; unique() yields a
     * single match or null.
     */
    public static UserBean getCurrentUserDetailInfo() {
        UserInfo user = UserInfoManager.getCurrentUserBaseInfo();
        if (user == null) {
            return null;
        }
        return getDaoSession().getUserBeanDao().queryBuilder()
                .where(UserBeanDao.Properties.UserId.eq(user.getUserId())).unique();
    }

    public static void saveUserDetailInfo(UserBean userBean) {
        UserInfo user = UserInfoManager.getCurrentUserBaseInfo();
        if (user == null) {
            return;
        }
        // Overwrites any userId the caller set, so the row is always bound to the logged-in user;
        // insertOrReplace replaces an existing row with the same key.
        userBean.setUserId(user.getUserId());
        getDaoSession().getUserBeanDao().insertOrReplace(userBean);
    }

    /**
     * Package-private for UserInfoManager.logout. It finds the row through the current user, so it
     * must run before the stored base user is removed.
     */
    static void deleteCurrentUserDetailInfo() {
        UserBean userBean = getCurrentUserDetailInfo();
        if (userBean != null) {
            getDaoSession().getUserBeanDao().delete(userBean);
        }
    }
}
