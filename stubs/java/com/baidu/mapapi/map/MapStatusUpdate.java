// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status (the map is not drawn, so none is kept).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
}
