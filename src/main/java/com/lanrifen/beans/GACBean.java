/*
 * Base bean holding an ID that starts at Data.DEFAULT_DB_INT, with subclasses implementing the
 * accessors.
 */
package com.lanrifen.beans;

import com.lanrifen.data.Data;

public abstract class GACBean {

		protected int ID = Data.DEFAULT_DB_INT;

		public abstract int getID();

		public abstract void setID(int iD) ;
	
}
