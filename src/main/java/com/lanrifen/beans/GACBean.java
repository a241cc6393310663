package com.lanrifen.beans;

public abstract class GACBean {

		/**
		 * Default ID until setID is called; subclasses read and write this field directly.
		 */
		protected int ID = -1000;

		public abstract int getID();

		public abstract void setID(int iD) ;
	
}
