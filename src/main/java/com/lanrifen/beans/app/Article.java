/*
 * Article bean that adds a news date to ArticleBean. The string constants name its ID, title,
 * body, web and date fields.
 */
package com.lanrifen.beans.app;

import com.lanrifen.beans.nonentity.ArticleBean;

import java.util.Date;

public class Article extends ArticleBean {

	public static final String NEWS_ID = "ID";
	public static final String NEWS_TITLE = "Title";
	public static final String NEWS_BODY ="Body";
	public static final String NEWS_WEB = "Web";
	public static final String NEWS_DATE = "Date";
	
	private Date mDate;
	
	public Date getNewsDate() {
		return mDate;
	}

	public void setNewsDate(Date mDate) {
		this.mDate = mDate;
	}

}
