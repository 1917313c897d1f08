/*
 * Shows the members of one assignment as markers on an AMap map and lets the user pick one to see
 * its address and profile. It can also hand off to AMap driving navigation with spoken guidance.
 * onCreate reads the intent extras, wires the map listeners, turns on location tracking and
 * fetches the soldier list, which becomes markers whose ids are kept in markerIds. A marker click
 * starts a reverse geocode whose callback fills the address panel and stores endLocation/endAddr,
 * while location updates store myLatlng/startAddr. navigaAction needs both pairs before it opens
 * the route page, whose callbacks come back here and feed the TTS controller.
 */
package com.priredor.hexin.ui.apply.redArmyCenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.imageview.XCRoundImageView;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.hyphenate.easeui.utils.speak.AmapTTSController;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXSoldierListBean;
import com.priredor.hexin.ui.ChatActivity;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.ui.VideoCallActivity;
import com.priredor.hexin.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HXRedArmyCenterActivity extends BaseActivity implements View.OnClickListener, INaviInfoCallback {

    private MapView mMapView;
    private AMap aMap;

    private RelativeLayout mLay_linear_addr;
    private TextView mTxt_addr_f, mTxt_addr_c;
    private AmapTTSController amapTTSController;

    /**
     * Latest own position from myLocationListener; start point for navigation and target of the
     * recenter button, null until the first fix.
     */
    private LatLng myLatlng;
    /**
     * Coordinates of the last marker whose reverse geocode succeeded; set only in
     * onRegeocodeSearched and used as the navigation destination.
     */
    private LatLng endLocation;
    private RequestOptions options;
    private GeocodeSearch geocoderSearch;
    /**
     * Grow animation built once by getGrowAnimation and shared by every marker.
     */
    private Animation animation;
    /**
     * Ids of the soldier markers; markerClickListener consumes clicks on any marker whose id is
     * not listed here.
     */
    private List<String> markerIds = new ArrayList<>();
    /**
     * startAddr becomes an empty string on each location fix and endAddr the geocoded address;
     * navigaAction does nothing while either is null.
     */
    private String mChatRoomId, mHeadOfficeId, startAddr, endAddr;
    /**
     * Marker currently drawn with the selected icon; its icon is set back to normal when another
     * soldier marker is picked.
     */
    private Marker currentMarker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_red_army_center);
        mHeadOfficeId = getIntent().getStringExtra("headofficeid");
        mChatRoomId = getIntent().getStringExtra("chatroomid");
        DemoHelper.getInstance().setHeadOfficeId(mHeadOfficeId);
        getUserContacts();
        options = new RequestOptions()
                .placeholder(R.drawable.em_default_avatar_round)
                .transform(new GlideRoundTransform(0));
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The MapView must get onCreate before findView calls getMap, and before the other
        // lifecycle calls forwarded below.
        mMapView.onCreate(savedInstanceState);

        geocoderSearch = new GeocodeSearch(this);
        // Registered here so that reverse geocodes started by marker clicks report back to
        // onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        // findView assigns aMap, so it has to run before MyLocationStyle and before initData's
        // response can add markers.
        findView();
        MyLocationStyle();
        initData();

        amapTTSController = AmapTTSController.getInstance(getApplicationContext());
        amapTTSController.init();
    }

    private void findView() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setOnMarkerClickListener(markerClickListener);
        aMap.setOnInfoWindowClickListener(infoWindowClickListener);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setOnMapTouchListener(touchListener);
        aMap.setOnMyLocationChangeListener(myLocationListener);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        mLay_linear_addr = (RelativeLayout) findViewById(R.id.lay_rela_addr_bottom);
        mTxt_addr_f = (TextView) findViewById(R.id.txt_address_f);
        mTxt_addr_c = (TextView) findViewById(R.id.txt_address_c);

        findViewById(R.id.img_btn_chatroom).setOnClickListener(this);
        findViewById(R.id.txt_btn_journey).setOnClickListener(this);
        findViewById(R.id.txt_btn_mylocation).setOnClickListener(this);
    }

    private void initData() {
        String addressID = getIntent().getStringExtra("addressID");
        // Without an address id no request is made and the map shows only the user's own location.
        if (TextUtils.isEmpty(addressID))
            return;
        String path = Constant.红军列表 + "?id=" + addressID;
        // The callback parses the response into HXSoldierListBean and turns its result list into
        // markers.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                HXSoldierListBean listBean = gson.fromJson(json, HXSoldierListBean.class);
                addSoldierMark(listBean.getResult());
            }
        });
        jsonUtil.execute(path);
    }

    private void addSoldierMark(List<HXSoldierListBean.HXSoldierBean> soldierBeens) {
        if (soldierBeens == null || soldierBeens.size() <= 0)
            return;
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
        // 与标记一一对应的士兵
        List<HXSoldierListBean.HXSoldierBean> markedBeens = new ArrayList<>();
        // Soldiers with a latitude or longitude of exactly 0 are treated as having no position and
        // skipped, as is the entry whose soldier_name equals mUser_id, so the current user gets no
        // marker; a list of three where one has latitude 0 and one is the current user yields one
        // marker.
        for (HXSoldierListBean.HXSoldierBean soldierBean : soldierBeens) {
            if (soldierBean.getItude_lat() == 0
                    || soldierBean.getItude_long() == 0
                    || soldierBean.getSoldier_name().equals(mUser_id))
                continue;
            LatLng latLng = new LatLng(soldierBean.getItude_lat(), soldierBean.getItude_long());
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.draggable(false);
            markerOption.setFlat(false);
            markerOptions.add(markerOption);
            markedBeens.add(soldierBean);
        }
        // markedBeens was filled in the same order as markerOptions, so markers.get(i) is paired
        // with markedBeens.get(i); this depends on addMarkers returning markers in the order of
        // the options.
        ArrayList<Marker> markers = aMap.addMarkers(markerOptions, true);
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.icon_position_mark)));
            // The bean attached here is what the click, info-window and geocode code later reads
            // back with getObject.
            marker.setObject(markedBeens.get(i));
            // Every marker receives the same cached animation instance, scaling it from zero to
            // full size.
            Animation animation = getGrowAnimation();
            marker.setAnimation(animation);
            marker.startAnimation();
            // Recording the id is what lets markerClickListener treat this marker as a soldier.
            markerIds.add(marker.getId());
        }
    }

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Only soldier markers are handled; for any other marker true is returned, so the
            // click is consumed and the map's default handling is skipped.
            if (markerIds.contains(marker.getId())) {
                // The previous selection goes back to the normal icon first, so at most one marker
                // shows the selected icon.
                if (currentMarker != null) {
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(), R.drawable.icon_position_mark));
                    currentMarker.setIcon(descriptor);
                }
                currentMarker = marker;
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.icon_position_mark_select));
                marker.setIcon(descriptor);

                marker.showInfoWindow();
                HXSoldierListBean.HXSoldierBean soldierBean = (HXSoldierListBean.HXSoldierBean) marker.getObject();
                LatLonPoint point = new LatLonPoint(soldierBean.getItude_lat(), soldierBean.getItude_long());
                // Reverse geocode of the soldier's own coordinates with radius 100 in AMap
                // coordinates; the answer arrives asynchronously in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
                // Returning false leaves the map's default click handling in place.
                return false;
            }
            return true;
        }
    };

    /**
     * Opens the profile of the soldier behind the tapped info window, passing whether that
     * soldier_name is among contactsNames.
     */
    AMap.OnInfoWindowClickListener infoWindowClickListener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            HXSoldierListBean.HXSoldierBean soldierBean = (HXSoldierListBean.HXSoldierBean) marker.getObject();
            String userId = soldierBean.getSoldier_name();
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra("username", userId);
            intent.putExtra("isfriend", contactsNames.contains(userId));
            startActivity(intent);
        }
    };

    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        // One view is inflated lazily and reused for every marker; render overwrites its name and
        // avatar on each call, so content from an earlier marker is replaced.
        View infoWindow = null;

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(context).inflate(R.layout.layout_hx_redarmy_info_window, null);
            }
            render(marker, infoWindow);
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow already supplies the complete window, so no separate contents view is
            // given.
            return null;
        }

        public void render(Marker marker, View view) {
            XCRoundImageView mImg_head = (XCRoundImageView) view.findViewById(R.id.img_head);
            mImg_head.setType(1);
            TextView mTxt_name = (TextView) view.findViewById(R.id.txt_name);
            HXSoldierListBean.HXSoldierBean soldierBean = (HXSoldierListBean.HXSoldierBean) marker.getObject();
            mTxt_name.setText(soldierBean.getNick_name());
            Glide.with(context).load(soldierBean.getAvatar()).apply(options).into(mImg_head);
        }
    };

    AMap.OnMapTouchListener touchListener = new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Only drag moves react; dragging hides the info window and the address panel but
            // leaves currentMarker with its selected icon.
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (currentMarker != null)
                    currentMarker.hideInfoWindow();
                mLay_linear_addr.setVisibility(View.GONE);
            }
        }
    };

    GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            // On any code other than success a toast is shown and the previous endLocation and
            // endAddr stay as they were, so navigation would still target the earlier marker.
            if (i == AMapException.CODE_AMAP_SUCCESS) {
                mLay_linear_addr.setVisibility(View.VISIBLE);
                RegeocodeAddress regeocodeAddr = regeocodeResult.getRegeocodeAddress();
                // The address line joins province, city, district and township with no separators.
                String address = regeocodeAddr.getProvince() + regeocodeAddr.getCity() + regeocodeAddr.getDistrict() + regeocodeAddr.getTownship();
                String building = regeocodeAddr.getBuilding();
                // When no building name comes back, the first AOI name is used; if there is no AOI
                // either, building stays null or empty and that line is blank.
                if (building == null || building.equals("")) {
                    List<AoiItem> aoiItems = regeocodeResult.getRegeocodeAddress().getAois();
                    if (aoiItems.size() > 0) {
                        building = aoiItems.get(0).getAoiName();
                    }
                }
                mTxt_addr_c.setText(building);
                mTxt_addr_f.setText(address);
                // The destination is the query point, i.e. the clicked soldier's own coordinates,
                // not a point from the geocode result.
                endLocation = new LatLng(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
                endAddr = address;
            } else {
                ToastUtil.showToast(context, "获取详细地址失败");
            }
        }
    };

    AMap.OnMyLocationChangeListener myLocationListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            if (location != null) {
                myLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                // Set to an empty string rather than null so navigaAction's check passes once any
                // fix has arrived; the start name is therefore always blank.
                startAddr = "";
                LogUtils.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude() + "||-" +location.getProvider());
                // The extras carry AMap's locating error code, message and type; they are only
                // logged here.
                Bundle bundle = location.getExtras();
                if (bundle != null) {
                    int errorCode = bundle.getInt("errorCode");
                    String errorInfo = bundle.getString("errorInfo");
                    // 定位类型
                    int locationType = bundle.getInt("locationType");

                    LogUtils.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);
                } else {
                    LogUtils.e("amap", "定位信息， bundle is null ");

                }

            } else {
                LogUtils.e("amap", "定位失败");
            }
        }
    };

    /**
     * Sets how the user's location is drawn and refreshed, then turns location tracking on, which
     * is what drives myLocationListener; it needs aMap, so it runs after findView.
     */
    private void MyLocationStyle() {
        MyLocationStyle myLocationStyle1 = new MyLocationStyle();
        // 5000 ms between location updates.
        myLocationStyle1.interval(5000);
        myLocationStyle1.myLocationType(5);
        myLocationStyle1.strokeColor(getResources().getColor(R.color.top_color));
        // Accuracy circle filled near-black with alpha 50 out of 255.
        myLocationStyle1.radiusFillColor(Color.argb(50, 1, 1, 1));
        myLocationStyle1.strokeWidth(1);
        myLocationStyle1.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.icon_my_location)));
        aMap.setMyLocationStyle(myLocationStyle1);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView's lifecycle is forwarded in this and the following overrides, as the map
        // view requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Releases the TTS controller created in onCreate together with the map.
        if (amapTTSController != null) {
            amapTTSController.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_chatroom:
                // Opens the chat room from the intent extra with chatType 3; nothing happens when
                // no id was passed.
                if (mChatRoomId != null)
                    startActivity(new Intent(context, ChatActivity.class)
                            .putExtra("chatType", 3)
                            .putExtra("userId", mChatRoomId)
                    );
                break;
            case R.id.txt_btn_journey:
                finish();
                break;
            case R.id.txt_btn_mylocation:
                // Recentering needs a fix; before the first location update the button does
                // nothing.
                if (myLatlng != null)
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(myLatlng));
                break;
            default:
                break;
        }
    }

    /**
     * Starts an outgoing video call to the head office id from the intent, flagged as a
     * head-office call; does nothing without an id.
     */
    public void callHeadquartersAction(View v) {
        Log.i("---------", "呼叫总部: ");
        if (mHeadOfficeId != null) {
            startActivity(new Intent(context, VideoCallActivity.class)
                    .putExtra("username", mHeadOfficeId)
                    .putExtra("isComingCall", false)
                    .putExtra("headoffice", true)
            );
        }
    }

    public void navigaAction(View v) {
        // Navigation needs both a location fix (myLatlng, startAddr) and a successful reverse
        // geocode of a marker (endLocation, endAddr); until both have happened the tap is ignored.
        if (startAddr == null || myLatlng == null
                || endAddr == null || endLocation == null)
            return;
        Poi start = new Poi(startAddr, myLatlng, "");
        Poi end = new Poi(endAddr, endLocation, "");
        // Driving route with no waypoint, opened on the navigation page; passing this as the
        // callback routes spoken text to onGetNavigationText.
        AmapNaviParams amapNaviParams = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), amapNaviParams, this);
    }

    /**
     * Built once and cached in the field, so all markers share one instance that scales both axes
     * from 0 to 1, linearly over 1000 ms.
     */
    private Animation getGrowAnimation() {
        if (animation == null) {
            animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setInterpolator(new LinearInterpolator());
            //动画时长
            animation.setDuration(1000);
        }
        return animation;
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {
        // Guidance text from the navigation page is spoken through the TTS controller.
        amapTTSController.onGetNavigationText(s);
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {
        // Stops the TTS controller when the navigation page asks it to stop speaking.
        amapTTSController.stopSpeaking();
    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }
}
