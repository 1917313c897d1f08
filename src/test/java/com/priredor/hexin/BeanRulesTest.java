/*
 * Checks two Gson parsing rules of the bean classes on hand-written JSON.
 */
package com.priredor.hexin;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.priredor.hexin.bean.HXRedArmyJourneyBean;
import com.priredor.hexin.bean.HXSoldierListBean;

import org.junit.Test;

/** Parse rules the beans state in their comments, through Gson over JSON the test writes. */
public class BeanRulesTest {

    private final Gson gson = new Gson();

    @Test
    public void soldierCoordinatesAreParsedFromTextAndEmptyIsZero() {
        // itude_long arrives as the string "116.4" and reads back as the number 116.4, while the
        // empty string for itude_lat reads back as 0.
        HXSoldierListBean bean = gson.fromJson("{\"status\":1,\"result\":[{\"itude_long\":\"116.4\",\"itude_lat\":\"\"}]}",
                HXSoldierListBean.class);
        assertEquals(116.4, bean.getResult().get(0).getItude_long(), 1e-9);
        assertEquals(0, bean.getResult().get(0).getItude_lat(), 1e-9);
    }

    @Test
    public void journeyWithoutChatRoomGivesEmptyId() {
        // The first journey has no chatroomid key at all, yet its getter gives "" rather than
        // null.
        HXRedArmyJourneyBean bean = gson.fromJson("{\"status\":1,\"result\":[{\"id\":\"3\"},{\"chatroomid\":\"r9\"}]}",
                HXRedArmyJourneyBean.class);
        assertEquals("", bean.getResult().get(0).getChatroomid());
        assertEquals("r9", bean.getResult().get(1).getChatroomid());
    }
}
