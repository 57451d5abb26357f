/*
 * Contract for an adapter whose items provide an index name.
 */
package com.quavovo.view;

public interface IndexAdapter {

	Indexable getItem(int position);

}
