/*
 * Serializable type holding no data besides its fixed serialization version.
 */
package com.app.property.modules.life.bean;

import java.io.Serializable;

/**
 * 搬家服务
 */
public class MovingBean implements Serializable {
	private static final long serialVersionUID = -5321390550465755682L;
}
