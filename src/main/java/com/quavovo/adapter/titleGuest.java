/*
 * Orders members by actor type: type "@" comes first, "#" comes last, and all other types fall
 * between them in String order, with equal types tied.
 */
package com.quavovo.adapter;

import com.quavovo.bean.MeetUserList;

import java.util.Comparator;

public class titleGuest implements Comparator<MeetUserList> {
	@Override
	public int compare(MeetUserList o1, MeetUserList o2) {
		if (o1.getActorType().equals(o2.getActorType())) {
			return 0;
		} else if (o1.getActorType().equals("@") || o2.getActorType().equals("#")) {
			return -1;
		} else if (o1.getActorType().equals("#") || o2.getActorType().equals("@")) {
			return 1;
		} else {
			return o1.getActorType().compareTo(o2.getActorType());
		}
	}
}
