/*
 * Serializable type with no fields beyond its fixed serialization version.
 */
package com.app.property.modules.life.bean;

import java.io.Serializable;

/**
 * 搬家预约服务二级
 */
public class MovingSecondBean implements Serializable {
	private static final long serialVersionUID = -8437252847530519679L;
}
