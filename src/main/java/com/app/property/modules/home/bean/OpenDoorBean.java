/*
 * Serializable type with no fields beyond its fixed serialVersionUID.
 */
package com.app.property.modules.home.bean;

import java.io.Serializable;

public class OpenDoorBean implements Serializable {
	private static final long serialVersionUID = 952782267705184399L;
}
