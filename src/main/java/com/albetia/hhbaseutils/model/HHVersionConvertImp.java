/*
 * A version type that can also produce a separate HHVersionImp through convertToVersionModel.
 */
package com.albetia.hhbaseutils.model;

import com.albetia.hhbaseutils.imp.HHVersionImp;

/**
 * 可以转换成版本信息的model
 */
public interface HHVersionConvertImp extends HHVersionImp {
	HHVersionImp convertToVersionModel();
}
