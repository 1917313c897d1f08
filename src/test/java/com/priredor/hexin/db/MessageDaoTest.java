/*
 * Checks that the moment and system notice DAOs report the number of notices saved since the last
 * clear as unread, and zero after a clear. Both DAOs come from getInstance and may still hold rows
 * from an earlier test, so each test clears first.
 */
package com.priredor.hexin.db;

import static org.junit.Assert.assertEquals;

import com.priredor.hexin.domain.MomentNewsMsg;
import com.priredor.hexin.domain.SystemNewsMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unread badges of the moments and system-message rows: notices count until their list is opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

    @Test
    public void momentNoticesCountUntilCleared() {
        MomentMessageDao dao = MomentMessageDao.getInstance();
        // Starting from a cleared store makes the expected count of 3 exactly the three saves
        // below.
        dao.clearMomentMsg();
        for (int i = 0; i < 3; i++) {
            MomentNewsMsg msg = new MomentNewsMsg();
            msg.setMsgId("m" + i);
            dao.saveMomentMsg(msg);
        }
        assertEquals(3, dao.getMomentUnreadNum());
        dao.clearMomentMsg();
        assertEquals(0, dao.getMomentUnreadNum());
    }

    @Test
    public void systemNoticesCountUntilCleared() {
        SystemMessageDao dao = SystemMessageDao.getInstance();
        // Cleared first for the same reason, so the single save gives a count of 1.
        dao.clearSystemMsg();
        SystemNewsMsg msg = new SystemNewsMsg();
        dao.saveSystemMsg(msg);
        assertEquals(1, dao.getSystemUnreadNum());
        dao.clearSystemMsg();
        assertEquals(0, dao.getSystemUnreadNum());
    }
}
