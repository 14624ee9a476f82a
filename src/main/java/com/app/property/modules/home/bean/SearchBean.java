package com.app.property.modules.home.bean;

import java.io.Serializable;

/**
 * Serializable type holding nothing but its fixed serialVersionUID constant.
 */
public class SearchBean implements Serializable {
	private static final long serialVersionUID = -3367455959996616778L;

}
