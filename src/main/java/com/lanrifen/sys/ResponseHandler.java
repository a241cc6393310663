/*
 * Base class whose subclasses consume a GacResponce through handleResponce.
 */
package com.lanrifen.sys;

public abstract class ResponseHandler {
	
	public abstract void handleResponce(GacResponce responce);
}
