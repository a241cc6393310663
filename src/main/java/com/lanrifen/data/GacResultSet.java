/*
 * Keeps one shared holder of loaded beans: a working list, currentResults, plus one list for each
 * kind of record. instance() creates the holder on its first call and returns that same object
 * afterwards, so every caller reads and changes the same lists. The working list is created lazily
 * by getCurrentResults. The per-kind lists stay null until their setters are called.
 * isFullDataAvailable reports whether the main per-kind lists have been set.
 */
package com.lanrifen.data;

import android.util.Log;

import com.lanrifen.beans.GACBean;
import com.lanrifen.interfaces.GACListViewCompatible;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Singleton Class defining the Database Result set and its respective data.
 */
public class GacResultSet {
    private static GacResultSet resultSet;
    /**
     * The setters store the given list itself, not a copy, so later changes made through either
     * reference show up in both.
     */
    private ArrayList<GACBean> currentResults, locationResults,
            serviceResults, locationServiceResults, contactResults,
            countryResults, favoriteResults, portResults, newsResults;

    /**
     * Private Constructor (Singleton)
     */
    private GacResultSet() {
    }

    /**
     * Singleton - Return the current instance of the Result Set
     *
     * @return ResultSet
     */
    public static GacResultSet instance() {
        if (resultSet == null)
            resultSet = new GacResultSet();
        return resultSet;
    }

    public ArrayList<GACBean> getCurrentResults() {
        if (currentResults == null)
            currentResults = new ArrayList<>();
        return currentResults;
    }

    public void addToCurrentList(GACBean beanItem) {
        getCurrentResults().add(beanItem);
    }

    /**
     * Uses equals to remove only the first matching element, and does nothing if no element
     * matches.
     */
    public void removeFromCurrentList(GACBean beanItem) {
        getCurrentResults().remove(beanItem);
    }

    /**
     * Removes by index; an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void removeFromCurrentList(int position) {
        getCurrentResults().remove(position);
    }

    public void setCurrentResults(ArrayList<GACBean> currentResults) {
        this.currentResults = currentResults;
    }

    /**
     * Unlike getCurrentResults, this returns null when the list is missing instead of creating it.
     * It also returns null when no bean has the ID, and returns the first match when several beans
     * share it. The search is a linear scan, so its cost grows with the list size.
     */
    public GACBean getBeanByID(int ID) {
        if (currentResults == null)
            return null;
        Iterator<GACBean> iterator = currentResults.iterator();
        while (iterator.hasNext()) {
            GACBean bean = iterator.next();
            if (bean.getID() == ID) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Runs the same search over a list the caller passes in. For example, getBeanByID(5,
     * getPortResults()) returns null while the port list is still unset.
     */
    public GACBean getBeanByID(int ID, ArrayList<GACBean> beans) {
        if (beans == null)
            return null;
        Iterator<GACBean> iterator = beans.iterator();
        while (iterator.hasNext()) {
            GACBean bean = iterator.next();
            if (bean.getID() == ID) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Replaces the working list rather than appending to it. The list is cleared first, then only
     * the elements that are GACBean instances are added, in the collection's iteration order; all
     * other elements are skipped without notice.
     */
    public void addToCurrentResults(Collection<GACListViewCompatible> collection) {
        getCurrentResults().clear();
        for (GACListViewCompatible view : collection) {
            if (view instanceof GACBean)
                addToCurrentList((GACBean) view);
        }
        Log.d("", "");
    }

    /**
     * An element that is not a GACBean is ignored and nothing is removed.
     */
    public void removeFromCurrentResults(GACListViewCompatible view) {
        if (view instanceof GACBean)
            removeFromCurrentList((GACBean) view);
    }

    public ArrayList<GACBean> getServiceResults() {
        return serviceResults;
    }

    public void setServiceResults(ArrayList<GACBean> serviceResults) {
        this.serviceResults = serviceResults;
    }

    public ArrayList<GACBean> getLocationResults() {
        return locationResults;
    }

    public void setLocationResults(ArrayList<GACBean> locationResults) {
        this.locationResults = locationResults;
    }

    public ArrayList<GACBean> getLocationServiceResults() {
        return locationServiceResults;
    }

    public void setLocationServiceResults(ArrayList<GACBean> locationServiceResults) {
        this.locationServiceResults = locationServiceResults;
    }

    public ArrayList<GACBean> getContactResults() {
        return contactResults;
    }

    public void setContactResults(ArrayList<GACBean> contactResults) {
        this.contactResults = contactResults;
    }

    public ArrayList<GACBean> getCountryResults() {
        return countryResults;
    }

    public void setCountryResults(ArrayList<GACBean> countryResults) {
        this.countryResults = countryResults;
    }

    public ArrayList<GACBean> getFavoriteResults() {
        return favoriteResults;
    }

    public void setFavoriteResults(ArrayList<GACBean> favoriteResults) {
        this.favoriteResults = favoriteResults;
    }

    public ArrayList<GACBean> getPortResults() {
        return portResults;
    }

    public void setPortResults(ArrayList<GACBean> portResults) {
        this.portResults = portResults;
    }

    public ArrayList<GACBean> getNewsResults() {
        return newsResults;
    }

    public void setNewsResults(ArrayList<GACBean> newsResults) {
        this.newsResults = newsResults;
    }

    /**
     * Needs all seven lists checked here to be set, and an empty list counts as set. portResults
     * is not among them, so it may still be null when this returns true.
     */
    public boolean isFullDataAvailable() {

        if (serviceResults == null || locationResults == null
                || countryResults == null
                || locationServiceResults == null
                || contactResults == null
                || favoriteResults == null
                || newsResults == null) {
            return false;
        }
        return true;
    }

}
