/*
 * Configuration bean naming its ID, key and value fields, plus a static, mutable UPDATED_VERSION
 * shared by the whole process and starting at Data.DEFAULT_VERSION.
 */
package com.lanrifen.beans.app;

import com.lanrifen.beans.nonentity.ConfigBean;
import com.lanrifen.data.Data;

public class Configuration extends ConfigBean {
	
	public static final String CONFIG_ID = "ID";
	public static final String CONFIG_KEY = "Key";
	public static final String CONFIG_VALUE = "Value";
	
	// updated version
	public static int UPDATED_VERSION = Data.DEFAULT_VERSION;
}
