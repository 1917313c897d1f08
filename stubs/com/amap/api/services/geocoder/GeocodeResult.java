/* Stand-in for the AMap search SDK (com.amap.api:search): a forward-geocode answer; the stand-in gives none. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
