package com.quavovo.view;

/**
 * Implemented by objects that report the name they are indexed under.
 */
public interface Indexable {

	/**
	 * @return The indexable name which this object should go under
	 */
	String getIndex();

}
