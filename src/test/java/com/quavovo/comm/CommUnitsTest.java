/*
 * Tests SpannableUtil.formatText and the ImageLoader queue on their own. Short labels are spread
 * out with ideographic spaces plus a size span, while long labels come back unchanged. The
 * loader's timer task must end when nothing is queued, start a queued task only once, and accept
 * further attachments.
 */
package com.quavovo.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Pieces of comm that no screen uses today: the label padding and the page image queue. */
@RunWith(RobolectricTestRunner.class)
public class CommUnitsTest {

    @Test
    public void labelsArePaddedToOneWidth() {
        // Two characters get one U+3000 space between them, covered by a 4x RelativeSizeSpan over
        // the first three characters. Three characters get a space between each pair.
        assertEquals("会\u3000议", SpannableUtil.formatText("会议").toString());
        assertEquals(4f, SpannableUtil.formatText("会议").getSpans(0, 3, RelativeSizeSpan.class)[0].getSizeChange(), 0);
        assertEquals("开\u3000幕\u3000式", SpannableUtil.formatText("开幕式").toString());
        // A nine-character label comes back unchanged and carries no spans.
        assertEquals("第一届年度行业峰会", SpannableUtil.formatText("第一届年度行业峰会").toString());
        assertEquals(0, SpannableUtil.formatText("第一届年度行业峰会").getSpans(0, 9, Object.class).length);
    }

    @Test
    public void pageQueueStartsEachTaskOnceAndTakesMoreAttachments() throws Exception {
        ImageLoader loader = new ImageLoader(null);
        // timeTask runs on its own daemon thread first. If a run looped forever on an empty queue,
        // the thread would still be alive after the two-second join, instead of blocking the test.
        Thread scan = new Thread(loader.timeTask); // the timer's run with nothing queued
        scan.setDaemon(true);
        scan.start();
        scan.join(2000);
        assertFalse("the timer's run does not end", scan.isAlive());

        final AtomicInteger runs = new AtomicInteger();
        // run is overridden to count starts. The poll then waits about half a second for a second
        // start, and the assertion expects none.
        ImageTask task = new ImageTask(null, "", "5001", "-1", 0) {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
        loader.addTask(task);
        loader.timeTask.run();
        for (int i = 0; i < 50 && runs.get() < 2; i++) Thread.sleep(10);
        assertEquals(1, runs.get());

        loader.addAttachment("", "5001", "-2", 1);
        loader.addAttachment("", "5001", "-3", 1);
        // Cancelling the loader's timer stops its scheduled runs once the test ends.
        loader.timer.cancel();
    }
}
