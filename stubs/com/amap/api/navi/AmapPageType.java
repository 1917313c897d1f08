/* Stand-in for the AMap navigation SDK's AmapPageType: which page the navigation component opens on. */
package com.amap.api.navi;

public enum AmapPageType {
    NAVI
}
