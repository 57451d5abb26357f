/*
 * Sorts results in ascending order of their logId values, using Integer.compareTo.
 */
package com.quavovo.adapter;

import com.quavovo.bean.Dongtai;

import java.util.Comparator;

public class titleComparator  implements Comparator<Dongtai.ResultBean> {
	@Override
	public int compare(Dongtai.ResultBean o1, Dongtai.ResultBean o2) {
		Integer logId1 = o1.getLogId();
		Integer logId2 = o2.getLogId();
		return logId1.compareTo(logId2);
	}
}
