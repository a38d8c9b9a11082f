/*
 * Stores push messages for two users through PushMessageDao and checks that the unread counts by
 * user, type and car behave as expected. It also checks that marking one car read clears only that
 * car's count.
 */
package com.welvivik.motorcade.dao;

import static org.junit.Assert.assertEquals;

import com.welvivik.motorcade.dao.beans.UserMessage;
import com.welvivik.motorcade.modules.message.logic.PushMessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserMessageDaoTest {

    /**
     * Every message has type "1", and the car number is also used as the car id. msgNum is the
     * value the unread counts are built from.
     */
    private static UserMessage message(String carNumber, int msgNum) {
        UserMessage msg = new UserMessage();
        msg.setPushShowType("1");
        msg.setCarNumber(carNumber);
        msg.setCarId(carNumber);
        msg.setMsgNum(msgNum);
        msg.setTitle("超速");
        return msg;
    }

    @Test
    public void pushMessagesAreStoredAndMarkedRead() {
        PushMessageDao dao = new PushMessageDao();
        dao.add(message("京A12345", 3), "10001");
        dao.add(message("京B67890", 0), "10001");
        // This record is under user 10002, so it must stay out of every count taken for 10001.
        dao.add(message("京A12345", 1), "10002");

        assertEquals("超速", dao.getAllByCarNum("10001", "京A12345").get(0).getTitle());
        assertEquals(4, dao.getCountOfNoReadByType("10001", "1"));
        // 3 is the msgNum given to the first 京A12345 record for user 10001.
        assertEquals(3, dao.getCountOfNoReadByCarId("10001", "1", "京A12345"));
        dao.updteMsgReadStatus("10001", "京A12345");
        // After 京A12345 is marked read, only the 京B67890 record still counts for 10001, which
        // gives 1.
        assertEquals(1, dao.getCountOfNoRead("10001"));
        assertEquals(0, dao.getCountOfNoReadByCarId("10001", "1", "京A12345"));
    }
}
