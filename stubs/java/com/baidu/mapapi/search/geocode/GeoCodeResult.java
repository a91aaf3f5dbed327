// Stand-in for the Baidu search SDK's GeoCodeResult (an address to a point; the stand-in GeoCoder never gives one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
