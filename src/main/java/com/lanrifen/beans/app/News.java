/*
 * News bean that adds nothing to NewsBean; the constants name its ID, title, body, web and date
 * fields.
 */
package com.lanrifen.beans.app;

import com.lanrifen.beans.entity.NewsBean;

public class News extends NewsBean {

	public static final String NEWS_ID = "ID";
	public static final String NEWS_TITLE = "Title";
	public static final String NEWS_BODY ="Body";
	public static final String NEWS_WEB = "Web";
	public static final String NEWS_DATE = "Date";

}
