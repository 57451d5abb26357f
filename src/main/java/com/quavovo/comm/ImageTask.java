/*
 * Describes one page download as a Thread that carries a URL, prefix, agenda and attachment ids, a
 * page index and a priority defaulting to 100. The page-based constructors build the URL from the
 * ids and page index, while the other pair takes a ready URL.
 */
package com.quavovo.comm;

import android.os.Handler;

public class ImageTask extends Thread {
	private Handler handler;

	/**
	 * Kept only in this field; it is not passed to Thread.setPriority.
	 */
	protected int priority;
	protected int pageIndex;

	protected String url;
	protected String prefix;
	protected String agendaId;
	protected String attachmentId;
	private int errorCount = 0;

	public ImageTask(Handler handler, String url, int priority) {
		this.handler = handler;
		this.url = url;
		this.priority = priority;
	}

	public ImageTask(Handler handler, String prefix,
			String str_agenda_id, String str_attachment_id, int page_index, int priority) {
		this.handler = handler;
		this.prefix = prefix;
		this.agendaId = str_agenda_id;
		this.attachmentId = str_attachment_id;
		this.pageIndex = page_index;
		this.priority = priority;
		
		// Values are appended without encoding: agenda "7", attachment "12", page 0 end the URL
		// with "?agendaId=7&attachmentId=12&pageIndex=0".
		url = "http://203.0.113.34:88/meeting-service/file/view/meeting/agenda/file?agendaId=" + str_agenda_id + "&attachmentId=" + str_attachment_id + "&pageIndex=" + page_index;
	}

	public ImageTask(Handler handler, String prefix,
			String str_agenda_id, String str_attachment_id, int page_index) {
		this(handler, prefix, str_agenda_id, str_attachment_id, page_index, 100);
	}

	public ImageTask(Handler handler, String url) {
		this(handler, url, 100);
	}
	

	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void run() {
	}
}
