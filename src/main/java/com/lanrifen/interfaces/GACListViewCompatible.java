/*
 * List items exposing an ID and a name, comparable for sorting.
 */
package com.lanrifen.interfaces;

public interface GACListViewCompatible extends Comparable<GACListViewCompatible>{

	int getID();
	String getName();

}
