// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status (a whole status, a new centre or a zoom step).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLng target, float zoomBy) {
        this.status = status;
        this.target = target;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus old) {
        if (status != null) {
            return status;
        }
        return new MapStatus(target != null ? target : old.target, old.zoom + zoomBy);
    }
}
