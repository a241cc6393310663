/*
 * Carries one article's title, body, date and load URL, extending GACNonEntity rather than
 * GACEntity, with getID and setID working on the inherited ID field.
 */
package com.lanrifen.beans.nonentity;

public class ArticleBean extends GACNonEntity {
    protected String title;
    protected String body;
    /**
     * The date stays a String: nothing here parses or orders it.
     */
    protected String date;
    protected String loadURL;

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public void setID(int iD) {
        this.ID = iD;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLoadURL() {
        return loadURL;
    }

    public void setLoadURL(String loadURL) {
        this.loadURL = loadURL;
    }
}
