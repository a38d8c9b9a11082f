package com.welvivik.motorcade.modules.message.logic;

import android.text.TextUtils;

import com.welvivik.motorcade.dao.BaseDao;
import com.welvivik.motorcade.dao.beans.UserMessage;
import com.welvivik.motorcade.dao.db.UserMessageDao;
import com.welvivik.motorcade.utils.TimeUtil;

import java.util.List;

import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.Query;

public class PushMessageDao extends BaseDao {

    /**
     * 存储消息
     */
    public void add(UserMessage msg, String userId) {
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException();
        }
        msg.setUserId(userId);
        msg.setHasRead(false);
        msg.setMsgNum(msg.getMsgNum() > 0 ? msg.getMsgNum() : 1);
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        msg.setCreatedDate(TimeUtil.now());
        userMessageDao.save(msg);
    }
    /**
     * 获取所有消息
     */
    public List<UserMessage> getAll(String userId, String msgType) {
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException();
        }
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(userId)
                        , UserMessageDao.Properties.PushShowType.eq(msgType))
                .orderDesc(UserMessageDao.Properties.Id)
                .build();
        return query.list();
    }
    /**
     * 获取车队消息车队详情所有消息
     */
    public List<UserMessage> getAllByCarNum(String userId, String carNumber) {
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException();
        }
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(userId)
                        , UserMessageDao.Properties.CarNumber.eq(carNumber))
                .orderDesc(UserMessageDao.Properties.Id)
                .build();
        return query.list();
    }
    /**
     * 清空消息对象
     */
    public void removeAll() {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        userMessageDao.deleteAll();
    }
    /**
     * 设置所有消息为已读
     */
    public void setAllRead(String id) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id))
                .orderDesc(UserMessageDao.Properties.SevTime)
                .build();
        List<UserMessage> list = query.list();

        //修改已读
        for (UserMessage obj : list) {
            obj.setHasRead(true);
        }
        userMessageDao.updateInTx(list);
    }
    /**
     * 设置个人消息已读
     */
    public void setPersonalMsgRead(String id) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id),UserMessageDao.Properties.PushShowType.eq("2"))
                .orderDesc(UserMessageDao.Properties.SevTime)
                .build();
        List<UserMessage> list = query.list();

        //修改已读
        for (UserMessage obj : list) {
            obj.setHasRead(true);
        }
        userMessageDao.updateInTx(list);
    }


    /**
     * 设置车队详情已读状态
     */
    public void updteMsgReadStatus(String id, String carNumber) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id),
                        UserMessageDao.Properties.CarNumber.eq(carNumber))
                .orderDesc(UserMessageDao.Properties.SevTime)
                .build();
        List<UserMessage> list = query.list();

        //修改已读
        for (UserMessage obj : list) {
            obj.setHasRead(true);
        }
        userMessageDao.updateInTx(list);
    }
    /**
     * 根据消息 id 设置已读状态
     */
    public void updteMsgReadStatus(String id, Long msgId) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id),
                        UserMessageDao.Properties.Id.eq(msgId))
                .orderDesc(UserMessageDao.Properties.SevTime)
                .build();
        List<UserMessage> list = query.list();

        //修改已读
        for (UserMessage obj : list) {
            obj.setHasRead(true);
        }
        userMessageDao.updateInTx(list);
    }

    /**
     * 修改消息条数
     */
    public void setMsgNumByCarId(String id, String msgType, String
            carId, int msgNum) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id),
                        UserMessageDao.Properties.PushShowType.eq(msgType),
                        UserMessageDao.Properties.CarId.eq(carId))
                .orderDesc(UserMessageDao.Properties.SevTime)
                .build();
        List<UserMessage> list = query.list();
        for (UserMessage obj : list) {
            obj.setMsgNum(msgNum);
        }
        userMessageDao.updateInTx(list);
    }
    /**
     * 修改消息内容消息
     */
    public void setUserMsg(String id, String msgType, String
            carId, UserMessage userMessage) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id),
                        UserMessageDao.Properties.PushShowType.eq(msgType),
                        UserMessageDao.Properties.CarId.eq(carId))
                .orderDesc(UserMessageDao.Properties.SevTime)
                .build();
        List<UserMessage> list = query.list();
        userMessage.setSevTime(TimeUtil.now());
        for (UserMessage obj : list) {
            obj.setSevTime(userMessage.getSevTime());
            obj.setMsgNum(userMessage.getMsgNum() > 0 ? userMessage.getMsgNum() : 1);
            obj.setHasRead(false);
            obj.setExtra(userMessage.getExtra());
            obj.setTitle(userMessage.getTitle());
            obj.setCarId(userMessage.getCarId());
            obj.setContent(userMessage.getContent());
            obj.setCarCondition(userMessage.getCarCondition());
            obj.setPosition(userMessage.getPosition());
            obj.setMainDriverName(userMessage.getMainDriverName());
            obj.setMainDriverPhone(userMessage.getMainDriverPhone());
            obj.setSubDriverName(userMessage.getSubDriverName());
            obj.setSubDriverPhone(userMessage.getSubDriverPhone());
        }
        userMessageDao.updateInTx(list);
    }

    /**
     * 获取最新的一条消息
     */
    public UserMessage getCurrentUpdateMsg(String id, String msgType) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id),
                        UserMessageDao.Properties.PushShowType.eq(msgType))
                .orderDesc(UserMessageDao.Properties.SevTime)
                .build();

        UserMessage userMessage = null;

        if (query.list().size() > 0) {
            userMessage = query.list().get(0);
            for (int i = 0; i < query.list().size(); i++) {
                if (userMessage.getSevTime() < query.list().get(i).getSevTime()) {
                    userMessage = query.list().get(i);
                }
            }
        }
        return userMessage;
    }

    /**
     * 未读消息记录条数
     */
    public long getCountOfNoRead(String id) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        CountQuery<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id)
                        , UserMessageDao.Properties.HasRead.eq(false))
                .buildCount();
        return query.count();
    }

    /**
     * 按类型统计未读消息数
     *
     * @return 未读消息 msgNum 之和
     */
    public long getCountOfNoReadByType(String id, String msgType) {
        long num = 0;
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id)
                        , UserMessageDao.Properties.PushShowType.eq(msgType)
                        , UserMessageDao.Properties.HasRead.eq(false))
                .build();
        List<UserMessage> list = query.list();
        for (UserMessage msg : list) {
            num += msg.getMsgNum();
        }
        return num;
    }

    /**
     * 根据车牌号统计未读数
     */
    public long getCountOfNoReadByCarNum(String userId, String carNumber) {
        long num = 0;
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(userId)
                        , UserMessageDao.Properties.CarNumber.eq(carNumber)
                        , UserMessageDao.Properties.HasRead.eq(false))
                .build();
        List<UserMessage> list = query.list();
        for (UserMessage msg : list) {
            num += msg.getMsgNum();
        }
        return num;
    }

    /**
     * 车队消息 根据车id统计未读消息条数
     */
    public long getCountOfNoReadByCarId(String id,String msgType, String carId) {
        long num = 0;
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id),
                        UserMessageDao.Properties.PushShowType.eq(msgType),
                        UserMessageDao.Properties.CarId.eq(carId),
                        UserMessageDao.Properties.HasRead.eq(false))
                .build();
        for (UserMessage msg : query.list()) {
            num += msg.getMsgNum();
        }
        return num;
    }

    /**
     * 获取车队消息已读未读
     */
    public boolean getHasReadByCarID(String id, String msgType, String carId) {
        UserMessageDao userMessageDao = getDaoSession().getUserMessageDao();
        Query<UserMessage> query = userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.UserId.eq(id),
                        UserMessageDao.Properties.PushShowType.eq(msgType),
                        UserMessageDao.Properties.CarId.eq(carId))
                .build();
        boolean isHasRead = true;
        for (UserMessage msg : query.list()) {
            isHasRead = isHasRead && msg.isHasRead();
        }
        return isHasRead;
    }
}
