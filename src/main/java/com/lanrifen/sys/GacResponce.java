/*
 * Base response that keeps a parsed payload in the protected result field and returns it from
 * getResult.
 */
package com.lanrifen.sys;

import com.lanrifen.interfaces.GacResult;

public abstract class GacResponce implements GacResult{
	
	protected Object result;
	
	@Override
	public Object getResult() {
		return result;
	}
	
	

}
