/*
 * Defines an abstract contract that turns a URL string into a GacResponce.
 */
package com.lanrifen.web;

import com.lanrifen.sys.GacResponce;

public abstract class GacUrlParser {
	/**
	 * Each subclass decides how to handle null or malformed URLs.
	 */
	public abstract GacResponce parseUrl(String url);
}
