package com.lanrifen.web;

import com.lanrifen.sys.GacResponce;

/**
 * Subclasses supply parseUrl, deciding which GacResponce each url yields.
 */
public abstract class GacUrlParser {
	//解析url,返回对应的响应
	public abstract GacResponce parseUrl(String url);
}
