/*
 * Stores a map app's id and name and exposes them through ShowPopupWindowImp, where getId returns
 * mapId and getName returns mapName, so both sets of getters read the same fields.
 */
package com.zenvirix.opendoor.base.navigation;

/**
 * 可用的地图应用
 */
public class WjhCanUseMapModel implements ShowPopupWindowImp {

	private String mapId;
	private String mapName;

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	@Override
	public String getId() {
		return mapId;
	}

	@Override
	public String getName() {
		return mapName;
	}
}
