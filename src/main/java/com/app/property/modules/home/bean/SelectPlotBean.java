package com.app.property.modules.home.bean;

import java.io.Serializable;

/**
 * Serializable type with no fields other than a fixed serialVersionUID.
 */
public class SelectPlotBean implements Serializable
{
	private static final long serialVersionUID = -7377367756221894375L;
}
