/*
 * Queues per-page download threads and keeps a count of started ones in curThreads. addTask starts
 * a task at once only while fewer than two are counted; otherwise it waits in taskList until
 * timeTask, fired by the Timer that addAttachment schedules, finds the count below two. removeTask
 * interrupts and drops a task, lowers the count and cancels the timer once the list is empty.
 * getImage returns a cached bitmap from FileUtils or queues the task and returns null.
 */
package com.quavovo.comm;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quavovo.util.FileUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImageLoader {
	/**
	 * Only removeTask lowers this count, so a slot is freed only when removeTask is called for a
	 * task.
	 */
	protected int curThreads = 0;
	private ArrayList<ImageTask> taskList;
	private Handler handler;
	Timer timer ;

	/**
	 * Each run scans the list once, if fewer than two are counted, and starts never-started tasks.
	 */
	TimerTask timeTask = new TimerTask() {

		@Override
		public void run() {
			// Locks the same monitor as addTask and removeTask, so the list cannot change while it
			// is iterated.
			synchronized (ImageLoader.this) {
				if (curThreads < 2) {
					for (ImageTask task : taskList) {
						if (task.getState() == Thread.State.NEW) {
							task.start();
							curThreads++;
						}
					}
				}
			}
		}
	};

	public ImageLoader(Handler handler) {
		this.handler = handler;
		taskList = new ArrayList<ImageTask>();
		timer = new Timer();
	}

	/**
	 * Queues one task per page, with indexes 0 to page_count - 1. The timer starts anew: it first
	 * fires after 3 s, then every 5 s.
	 */
	public void addAttachment(String prefix,String str_agenda_id, String str_attachment_id, int page_count) {
		for (int i = 0; i < page_count; i++) {
			ImageTask imageTask = new ImageTask(handler, prefix, str_agenda_id, str_attachment_id, i);
			addTask(imageTask);
		}
		// A cancelled Timer cannot schedule again, so a new one replaces it each time pages are
		// added.
		timer.cancel();
		timer = new Timer();
		// A TimerTask instance can be scheduled only once, so a fresh wrapper delegates to
		// timeTask on each call.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeTask.run();
			}
		}, 3000, 5000);
	}
	
	public Bitmap getImage(ImageTask task) {
		if (FileUtils.isFileExists(task.attachmentId,
				String.valueOf(task.getPageIndex()))) {
			Bitmap bitmap = FileUtils.loadBitmap(task.attachmentId,
					String.valueOf(task.getPageIndex()));
			if (bitmap != null) {
				return bitmap;
			} else {
				// A file that exists but does not decode is deleted, so the existence check in
				// addTask lets the page be queued again.
				FileUtils.delFile(task.attachmentId,
						String.valueOf(task.getPageIndex()));
			}
		}

		// 添加下载任务
		addTask(task);

		return null;
	}

	protected void addTask(ImageTask task) {
		if (!FileUtils.isFileExists(task.attachmentId,
				String.valueOf(task.getPageIndex()))) {
			synchronized (this) {
				taskList.add(task);
				if (curThreads < 2) {
					task.start();
					curThreads++;
				}
			}
		}
	}

	public synchronized void removeTask(ImageTask task) {
		if (taskList.contains(task)) {
			task.interrupt();
			taskList.remove(task);
			curThreads--;
		}
		
		// Stops the periodic scan when nothing is queued; addAttachment builds a new Timer when
		// more pages arrive.
		if(taskList.size() == 0){
			timer.cancel();
		}
	}
}
