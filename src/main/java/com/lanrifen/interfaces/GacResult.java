/*
 * Holder that takes a result object and hands it back later.
 */
package com.lanrifen.interfaces;

public interface GacResult {
	
	public void bindResult(Object obj);
	public Object getResult();
}
