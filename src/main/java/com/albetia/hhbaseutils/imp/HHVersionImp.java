package com.albetia.hhbaseutils.imp;

/**
 * 版本信息
 */
public interface HHVersionImp {
}
