/*
 * Single callback that reports the index of a selected item.
 */
package com.quavovo.comm;

public interface LoopListener
{
	void onItemSelect(int index);
}
