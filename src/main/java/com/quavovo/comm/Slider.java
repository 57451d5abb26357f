/*
 * Describes one page of an attachment by ids, page index, page count and base path, and derives
 * full-size and thumbnail image paths from them. The navigation methods return new Slider copies
 * with a changed index and leave this one untouched.
 */
package com.quavovo.comm;

import android.util.Log;

public class Slider {

	public long meetingId = 0;

	public long agendaId = 0;
	
	public long attachmentId = 0;

	public int pageIndex = 0;

	public int pageCount = 0;

	public String attPath = "";

	public boolean isFirstPage() {
		return pageIndex == 0;
	}

	public boolean isLastPage() {
		// With pageCount 0 this holds only for pageIndex -1, so an empty attachment never reports
		// index 0 as last.
		return pageIndex == (pageCount - 1);
	}

	/**
	 * No bounds check: on the last page the copy gets pageIndex equal to pageCount, so check
	 * isLastPage before calling.
	 */
	public Slider getNextPage() {
		Slider page = new Slider();
		page.meetingId = this.meetingId;
		page.agendaId = this.agendaId;
		page.attachmentId = this.attachmentId;
		page.pageIndex = this.pageIndex + 1;
		page.pageCount = this.pageCount;
		page.attPath = this.attPath;
		return page;
	}

	public Slider getPrevPage() {
		Slider page = new Slider();
		page.meetingId = this.meetingId;
		page.agendaId = this.agendaId;
		page.attachmentId = this.attachmentId;
		page.pageIndex = this.pageIndex - 1;
		page.pageCount = this.pageCount;
		page.attPath = this.attPath;
		return page;
	}

	/**
	 * Takes any index as given, including negatives or values past pageCount.
	 */
	public Slider getPage(int index) {
		Slider page = new Slider();
		page.meetingId = this.meetingId;
		page.agendaId = this.agendaId;
		page.attachmentId = this.attachmentId;
		page.pageIndex = index;
		Log.e("页码", "" + index);
		page.pageCount = this.pageCount;
		page.attPath = this.attPath;
		return page;
	}
	
	public String getUrl(){
		// With attPath "/a" and pageIndex 3 this gives "/a/3.jpg"; getThumbUrl(3) gives
		// "/a/3_small.jpg".
		return attPath + "/" + pageIndex + ".jpg";
	}

	public String getThumbUrl(int index){
		return attPath + "/" + index + "_small.jpg";
	}

	@Override
	public String toString() {
		return "meetingId:" + meetingId + ",agendaId:" + agendaId + ",attachmentId:" + attachmentId + ",pageIndex:" + pageIndex +
				"pageCount:" + pageCount + ",attPath" + attPath;
	}
}
