/*
 * Robolectric test of the Red Army flow from the apps tab: the journey list, the center screen
 * with its AMap map, navigation, the chat room and the call to headquarters. The single test opens
 * the 红军中心 row from MainActivity, taps journeys in a RecyclerView that list() lays out by hand,
 * waits for the center screen's requests and map markers, and checks the intent each action
 * starts.
 */
package com.priredor.hexin.ui.apply.redArmyCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapRouteActivity;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.ChatActivity;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.VideoCallActivity;
import com.priredor.hexin.ui.apply.ApplyTabTest;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RedArmyTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Forces an exact 480×2000 measure and layout on every call, so holders for the rows exist
     * without a window; it is called again after the data changes.
     */
    private static RecyclerView list(HXRedArmyJourneyActivity journeys) {
        RecyclerView list = (RecyclerView) journeys.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void followARedArmyJourneyOnTheMapNavigateAndCall() throws Exception {
        MainActivity main = ApplyTabTest.appsTab();
        HXRedArmyJourneyActivity journeys = TestApp.start(HXRedArmyJourneyActivity.class, ApplyTabTest.open(main, "红军中心"));
        TestApp.waitFor(() -> list(journeys).getAdapter().getItemCount() == 2);
        View ended = list(journeys).findViewHolderForAdapterPosition(1).itemView;
        // Row 1 is an ended journey: its status reads 已结束, and tapping it only shows a toast.
        assertEquals("已结束", ((TextView) ended.findViewById(R.id.tv_item_hx_red_army_3)).getText().toString());
        ended.performClick();
        assertEquals("当前任务已结束", TestApp.toast());
        list(journeys).findViewHolderForAdapterPosition(0).itemView.performClick();
        HXRedArmyCenterActivity center = TestApp.next(journeys, HXRedArmyCenterActivity.class);
        // The open journey passes address id 51, which the center sends in its CenterAddressone
        // request.
        assertEquals("51", center.getIntent().getStringExtra("addressID"));
        // navigation before a soldier is picked is ignored
        center.navigaAction(null);
        // Navigation is started through the application context, so the application's queue of
        // started activities is the one checked.
        assertEquals(null, shadowOf(center.getApplication()).getNextStartedActivity());
        // The center loads its command list with soldier_name=10001 and then address 51; the test
        // waits for both before it reads the map.
        TestApp.waitFor(() -> TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/command/CenterComds") && r.contains("soldier_name=10001")));
        TestApp.waitFor(() -> TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/command/CenterAddressone") && r.contains("id=51")));
        MapView mapView = (MapView) center.findViewById(R.id.bmapView);
        // Markers appear only after those answers arrive, so the wait polls until there is at
        // least one.
        TestApp.waitFor(() -> !mapView.getMap().getMapScreenMarkers().isEmpty());
        List<Marker> markers = mapView.getMap().getMapScreenMarkers();
        // my own soldier entry gets no marker
        assertEquals(1, markers.size());
        // the map reports its own position; tapping the soldier shows its info window and address
        markers.get(0).iconView.performClick();
        // Tapping the marker's icon view shows its info window, which holds the soldier's name.
        assertTrue(markers.get(0).isInfoWindowShown());
        assertEquals("李四", ((TextView) mapView.findViewById(R.id.txt_name)).getText().toString());
        TestApp.waitFor(() -> center.findViewById(R.id.lay_rela_addr_bottom).getVisibility() == View.VISIBLE);
        assertEquals("故宫博物院", ((TextView) center.findViewById(R.id.txt_address_c)).getText().toString());
        assertEquals("北京市东城区东华门街道", ((TextView) center.findViewById(R.id.txt_address_f)).getText().toString());
        // Once a soldier's address is shown, navigation starts AmapRouteActivity with that address
        // as end_name.
        center.navigaAction(null);
        Intent navi = shadowOf(center.getApplication()).getNextStartedActivity();
        assertEquals(AmapRouteActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("北京市东城区东华门街道", navi.getStringExtra("end_name"));
        // the info window opens the soldier's profile
        ((View) mapView.findViewById(R.id.txt_name).getParent()).performClick();
        // A click on the info window's parent view opens the profile of soldier 10002.
        assertEquals("10002", shadowOf(center).getNextStartedActivity().getStringExtra("username"));
        // the chat room and the call to headquarters
        TestApp.click(center, R.id.img_btn_chatroom);
        Intent chat = shadowOf(center).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("army51", chat.getStringExtra("userId"));
        // The chat room opens with chatType 3 and room id army51.
        assertEquals(3, chat.getIntExtra("chatType", 0));
        center.callHeadquartersAction(null);
        Intent call = shadowOf(center).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("hq01", call.getStringExtra("username"));
        // The headquarters call starts VideoCallActivity for hq01 with the headoffice flag set.
        assertTrue(call.getBooleanExtra("headoffice", false));
    }
}
