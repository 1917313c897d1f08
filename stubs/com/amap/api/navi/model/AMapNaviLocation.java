/* Stand-in for the AMap navigation SDK's AMapNaviLocation (a position during navigation); the app only receives it, the stand-in never sends one. */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
