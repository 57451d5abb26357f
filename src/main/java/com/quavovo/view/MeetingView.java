/*
 * Shows one slide bitmap that the user can pinch-zoom, pan and fling, and reports taps, long
 * presses and edge flings to a UI Handler as numbered messages. initPage derives a fitting scale
 * from the bitmap and view sizes, sets the shared minScale, maxScale and perScale and the zoom
 * step scalef, then places the image through initDis. Touches pass through onTouchEvent, which
 * logs the first enlarge and narrow per slide, into handleTouchEvent: two pointers zoom about
 * their midpoint, three or more reset the zoom, and one pointer goes to a GestureDetector. Pans
 * and flings drive a Scroller; computeScroll copies its positions into drawleft and drawtop within
 * the getMin/getMax bounds, and onDraw applies imgscale and that offset through a Matrix.
 */
package com.quavovo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.Slider;
import com.quavovo.event.ActivityRoom;
import com.quavovo.util.NetUtils;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @类描述：飞言op自定义view，对ppt进行缩放拖动
 */
public class MeetingView extends View {

	public static PointF pointF;

	/** bitmap是幻灯片 */
	private Bitmap pptBitmap = null;

	

	/**
	 * View size in pixels, updated by onSizeChanged and used for fitting, centring and scroll
	 * bounds.
	 */
	protected int screenWidth = 800;

	protected int screenHeight = 600;

	/**
	 * Largest 4:3 box that fits inside the view, recomputed in onSizeChanged.
	 */
	protected int screenWidthScale = 800;

	protected int screenHeightScale = 600;


	
	/** 图片显示的矩阵 */

	private Matrix matrix = new Matrix();

	private TextPaint tpaint;

	/** 当前图片显示的缩放比例 */
	private float imgscale = 1.0f;

	/** 图片左边缘在屏幕上的坐标 */
	private float drawleft = 10;

	/** 图片上边缘在屏幕上的坐标 */
	private float drawtop = 10;

	/** 是否可以缩放 */
	private boolean canzoom = true;

	/** 图片的宽度和高度 */
	private float bmw = 0.0f, bmh = 0.0f;

	/** 缩放的倍数 */
	public static float maxScale = 40.0f, minScale = 0.4f, perScale = 0.4f;

	/** 每次缩放的倍数 */
	private float scalef = 0.09f;
	

	/** 与ui界面交互 */
	private Handler handler = null;

	/**
	 * 0 after setWelcomImage and 1 after setImage; only state 1 sends zoom logs in onTouchEvent.
	 */
	private int state = 0;

	/**
	 * 初始比例
	 */
	private boolean initScale = false;
	

	/**
	 * 正在缩放
	 */
	private boolean iszooming = false;

	/**
	 * Created lazily on the first single-pointer event in handleTouchEvent.
	 */
	private GestureDetector gestureScanner;

	/**
	 * Time of the last pointer-count change or reset; a pinch step is applied only when more than
	 * 50 ms have passed since then.
	 */
	private long startEventTime = 0;

	protected Scroller mScroller;

	/**
	 * Half the finger distance at the last applied zoom step; r2 holds the current one.
	 */
	private float r1;

	private float r2;

	private Paint paint;

	/** 日志 */
	private boolean isEnlarge = false;
	/**
	 * isEnlarge and isNarrow are set by pinch steps, and each is logged once per slide;
	 * setCurSlider clears all four flags.
	 */
	private boolean isNarrow = false;
	private boolean isLogEnlarge = false;
	private boolean isLogNarrow = false;
	private Slider curSlider;

	private ActivityRoom activity;

	public MeetingView(Context context) {
		super(context);
		init(context);
	}

	public MeetingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		
		// The context must be an ActivityRoom, or the cast throws ClassCastException.
		activity = (ActivityRoom) context;

		// Without this, onDraw would not be called for this View.
		setWillNotDraw(false);
		setDrawingCacheEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		mScroller = new Scroller(getContext());

		paint = new Paint();
		paint.setAntiAlias(true);
		tpaint = new TextPaint();
		tpaint.setAntiAlias(true);
		tpaint.setDither(true);
		tpaint.setColor(Color.BLACK);
		tpaint.setTextSize(30);
	}

	

	/**
	 * 传入幻灯片的图片
	 * 
	 * @param b
	 */
	public void setImage(Bitmap b) {
		pptBitmap = b;
		state = 1;
		// A pending initScale request, set by setInitScale or setWelcomImage, refits the new slide
		// once and is then cleared.
		if (initScale) {
			initPage(true, 0.0, 0.0);
			initScale = false;
		}

		postInvalidate();
	}

	
	/**
	 * After recycling, onDraw only fills the background until a new bitmap is set.
	 */
	public void clearbitmap() {
		if (pptBitmap != null && !pptBitmap.isRecycled()) {
			pptBitmap.recycle();
			pptBitmap = null;
		}
		System.gc();
	}

	/**
	 * 初始比例
	 */
	public void setInitScale() {
		initScale = true;
	}

	/**
	 * 设置启动界面图片
	 * 
	 * @param b
	 */
	public void setWelcomImage(Bitmap b) {
		pptBitmap = b;
		state = 0;
		// The welcome image is fitted at once, and initScale makes the next setImage refit too.
		initPage(true, 0.0, 0.0);
		initScale = true;
		postInvalidate();
	}

	

	/**
	 * Places the image for the current imgscale. An axis that fits is centred; a larger axis is
	 * offset by the fraction given. Example: screenHeight 600, bmh 1000, imgscale 1, ydis 0.5
	 * gives drawtop -500. Since 600 + 500 > 1000, the bottom would leave a gap, so drawtop becomes
	 * 600 - 1000 - 10 = -410.
	 */
	private void initDis(double xdis, double ydis) {
		iszooming = true;
		mScroller.abortAnimation();
        float fwidth= bmw * imgscale;
        float fheight = bmh * imgscale;
        float disw = screenWidth - fwidth;
        float dish = screenHeight - fheight;
		if (dish < 0) {
			// 可以拖动，靠xdis，ydis规定初始位置
			drawtop = Math.round(-ydis * imgscale * bmh);
			// 如果比例变小，位置越界
			if (screenHeight - drawtop > fheight) {
				drawtop = screenHeight - fheight - 10;
			}
		} else {
			drawtop = dish / 2;
		}
		if (disw < 0) {
			// 可以拖动，靠xdis，ydis规定初始位置
			drawleft = Math.round(-xdis * imgscale * bmw);
			// 如果比例变小，位置越界
			if (screenWidth - drawleft > fwidth) {
				drawleft = screenWidth - fwidth - 10;
			}
		} else {
			drawleft = disw / 2;
		}
		iszooming = false;
	}

	/**
	 * Keeps the bitmap point under (x, y) fixed while the scale changes, using the drawtop from
	 * before the change. Example: drawtop -100, y 300, old height 1000, new height 1200: (300 +
	 * 100) / 1000 * 1200 = 480, so drawtop = 300 - 480 = -180. The point at 40% of the height
	 * stays at y 300.
	 */
	private void makeDis(float oldimgscale, double x, double y) {
		mScroller.abortAnimation();
        float oldfwidth= bmw * oldimgscale;
        float oldfheight = bmh * oldimgscale;
        float fwidth= bmw * imgscale;
        float fheight = bmh * imgscale;
        float disw = screenWidth - fwidth;
        float dish = screenHeight - fheight;
		if (dish < 0) {
			// 可以拖动，保持缩放中心(x, y)的位置不变
			drawtop = -(float) ((y - drawtop) / oldfheight * fheight - y);
		} else {
			drawtop = dish / 2;
		}
		if (disw < 0) {
			// 可以拖动，保持缩放中心(x, y)的位置不变
			drawleft = -(float) ((x - drawleft) / oldfwidth * fwidth - x);
		} else {
			drawleft = disw / 2;
		}
	}

	/**
	 * 以(x, y)为中心放大
	 */
	public void doZoomInTouch(float x, float y) {
		float oldimgscale = imgscale;
		// One step of scalef, clamped to maxScale.
		imgscale += scalef;
		if (imgscale > maxScale)
			imgscale = maxScale;
		makeDis(oldimgscale, x, y);
		showResetButton(true);
		makePage(true);
	}

	/**
	 * Returns to the fitted scale perScale; initDis(0, 0) centres a fitting axis and puts a larger
	 * one at offset 0.
	 */
	public void doZoomDefaultTouch() {
		imgscale = perScale;
		showResetButton(true);
		initDis(0.0, 0.0);
		makePage(true);
	}

	public void doZoomOutTouch(float x, float y) {
		float oldimgscale = imgscale;
		imgscale -= scalef;
		if (imgscale < minScale)
			imgscale = minScale;
		makeDis(oldimgscale, x, y);
		makePage(false);
		if (imgscale == perScale) {
			showResetButton(true);
		} else {
			showResetButton(true);
		}
	}

	/**
	 * 获取两点的距离
	 * 
	 * @param event
	 * @return
	 */
	private float getRdis(MotionEvent event) {
		// Returns half the distance between pointers 0 and 1. Example: (0,0) and (60,80) give 100
		// / 2 = 50.
		float x1 = getX(event, 0);
		float y1 = getY(event, 0);
		float x2 = getX(event, 1);
		float y2 = getY(event, 1);
		float r = (float) (Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2)) / 2);
		return r;
	}

	/**
	 * Reads pointer i by reflection and returns -1 if any exception occurs; getY works the same
	 * way.
	 */
	private float getX(MotionEvent event, int i) {
		float x = -1;
		try {
			Class<?> motionEventClass = Class.forName("android.view.MotionEvent");
			Method method = motionEventClass.getMethod("getX", int.class);
			x = (Float) method.invoke(event, i);

		} catch (Exception e) {

			e.printStackTrace();

		}
		return x;
	}

	private float getY(MotionEvent event, int i) {
		float y = -1;
		try {
			Class<?> motionEventClass = Class.forName("android.view.MotionEvent");
			Method method = motionEventClass.getMethod("getY", int.class);
			y = (Float) method.invoke(event, i);

		} catch (Exception e) {

			e.printStackTrace();

		}
		return y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// 记录放大、缩小的日志
		if (state == 1) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (isEnlarge && !isLogEnlarge) {
				// Action code 9 is sent for an enlarge and 10 for a narrow, each once per slide.
				LinkEventAPIManager.getInstance(activity).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, 9, "android", sdf.format(new Date()), new JsonCallback<String>() {
					@Override
					public void onSuccess(String object) {

					}

					@Override
					public void onFailure(String errMsg) {

					}
				});
				isLogEnlarge = true;
			}
			if (isNarrow && !isLogNarrow) {
				LinkEventAPIManager.getInstance(activity).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, 10, "android", sdf.format(new Date()), new JsonCallback<String>() {
					@Override
					public void onSuccess(String object) {

					}

					@Override
					public void onFailure(String errMsg) {

					}
				});
				isLogNarrow = true;
			}
		}
		return handleTouchEvent(e);

	}

	/**
	 * Clears the log flags so the new slide logs enlarge and narrow again.
	 */
	public void setCurSlider(Slider mSlider) {
		curSlider = mSlider;
		isEnlarge = false;
		isNarrow = false;
		isLogEnlarge = false;
		isLogNarrow = false;
	}

	/**
	 * 多点缩放，单点交给手势处理
	 * 
	 * @param e
	 * @return
	 */
	public boolean handleTouchEvent(MotionEvent e) {
		// p stays 1 if canzoom is false or an exception occurs before getPointerCount, so the
		// event then reaches the gesture detector.
		long eventtime = e.getEventTime();
		int p = 1;
		try {

				if (canzoom) {
					final int action = e.getAction();
					final int masked = action & MotionEvent.ACTION_MASK;
					p = e.getPointerCount();
					if (p == 2) {
						// A second finger landing sets the base radius for the pinch.
						if (masked == MotionEvent.ACTION_POINTER_DOWN) {
							startEventTime = eventtime;
							r1 = getRdis(e);
						} else if (masked != MotionEvent.ACTION_MOVE
								&& masked != MotionEvent.ACTION_UP) {
							startEventTime = eventtime;
						} else {
							long lastttime = eventtime - startEventTime;
							if (masked == MotionEvent.ACTION_UP) {
								startEventTime = eventtime;
							}
							if (lastttime > 50) {
								float x1 = getX(e, 0);
								float y1 = getY(e, 0);
								float x2 = getX(e, 1);
								float y2 = getY(e, 1);
								r2 = getRdis(e);
								float x = (x1 + x2) / 2;
								float y = (y1 + y2) / 2;
								// Radius must change by more than 5 px; r1 then moves to r2, so
								// each step compares against the last one applied. Example: r1
								// 100, r2 107 gives one zoom-in step.
								if (r2 - r1 > 5) {
									iszooming = true;
									doZoomInTouch(x, y);
									iszooming = false;
									r1 = r2;
									isEnlarge = true;
									return true;
								} else if (r1 - r2 > 5) {
									iszooming = true;
									doZoomOutTouch(x, y);
									iszooming = false;
									r1 = r2;
									isNarrow = true;
									return true;
								}
							}
						}
					} else if (p >= 3) {
						startEventTime = eventtime;
						iszooming = true;
						doZoomDefaultTouch();

						iszooming = false;
	
					} else {
						startEventTime = eventtime;
					}
				}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Multi-touch events return false unless a zoom step already returned true.
		if (p == 1) {
			if (gestureScanner == null) {
				gestureScanner = new GestureDetector(this.getContext(),
						new GestureListener());
			}
			gestureScanner.onTouchEvent(e);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are ignored so the previous size stays in use.
		if (w == 0 || h == 0) {
			return;
		}
		if (w != screenWidth || h != screenHeight) {
			screenWidth = w;
			screenHeight = h;
			
			float sc = (float) screenWidth / screenHeight;
			// Example: 1280x720 gives 1.78 >= 1.333, so the box is 720 high and round(720 * 1.333)
			// = 960 wide.
			if (sc >= 1.333) {
				screenHeightScale = screenHeight;
				screenWidthScale = Math.round(screenHeightScale * 1.333f);
				
			} else {
				screenWidthScale = screenWidth;
				screenHeightScale = Math.round(screenWidthScale / 1.333f);
			}
			initPage(true, 0.0, 0.0);
			makePage(true);
		}
	}

	/**
	 * 重置比例
	 */
	public void resetPage() {
		initPage(true, 0.0, 0.0);
		postInvalidate();
	}

	/**
	 * init page
	 * 
	 * @param reset
	 *            是否重新设置,true表示重新设置，false按照比例缩小放大
	 * @param xdis
	 *            （0.0-1.0）, 表示left的参数，在屏幕里面一页的位置
	 * @param ydis
	 *            （0.0-1.0）, 表示top的参数，在屏幕里面一页的位置
	 */
	public void initPage(boolean reset, double xdis, double ydis) {
		// Does nothing without a bitmap. Example: view 1280x720, bitmap 1024x768: scaleWidth 1.25
		// and scaleHeight 0.9375. Landscape on landscape takes the min, 0.9375, which is also
		// minScale. Because imgscale < 1, maxScale = 2 / 0.9375 ≈ 2.133, and scalef ≈ (2.133 -
		// 0.9375) / 50 ≈ 0.024.
		if (pptBitmap != null) {
			bmw = pptBitmap.getWidth();
			bmh = pptBitmap.getHeight();
			float scaleWidth = (float) screenWidth / bmw;
			float scaleHeight = (float) screenHeight / bmh;
			float oldimgscale = imgscale;
			if (screenWidth > screenHeight) {
				if (bmw > bmh) {
					imgscale = Math.min(scaleWidth, scaleHeight);
				} else {
					// A portrait bitmap in a landscape view takes the larger ratio, so it fills
					// the width and can be panned vertically.
					imgscale = Math.max(scaleWidth, scaleHeight);
				}
			} else {
				if (bmw > bmh) {
					imgscale = Math.min(scaleWidth, scaleHeight);
				} else {
					imgscale = Math.min(scaleWidth, scaleHeight);
				}
			}
			if (imgscale < 0.1f) {
				imgscale = 0.1f;
			}
			// 最小缩略图的倍数
			minScale = Math.min(scaleWidth, scaleHeight);
			minScale = Math.min(minScale, imgscale);
			if (minScale < 0.1f) {
				minScale = 0.1f;
			}
			if (imgscale < 0.1f) {
				imgscale = 0.1f;
			}
			// 自适应比例
			perScale = imgscale;
			// 最大图的倍数
			maxScale = imgscale * 2;
			if (imgscale < 1) {
				maxScale = 2f / imgscale;
			} else {
				maxScale = imgscale * 4f;

			}

			// About 50 steps span the full zoom range.
			scalef = (maxScale - minScale) / 50;

			// With reset false, the previous zoom is kept but clamped into the new range.
			if (!reset) {
				if (oldimgscale >= maxScale)
					imgscale = maxScale;
				else if (oldimgscale <= minScale)
					imgscale = minScale;
				else
					imgscale = oldimgscale;
			}
			initDis(xdis, ydis);
		}
	}

	/**
	 * Alpha used to fill the clip with paint before the bitmap is drawn.
	 */
	private int dalpha = 80;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn while iszooming is true.
		if (!iszooming) {
			canvas.clipRect(0, 0, screenWidth, screenHeight);
			try {
				canvas.setDrawFilter(df);
				if (pptBitmap != null && !pptBitmap.isRecycled()) {
					paint.setAlpha(dalpha);
					canvas.drawPaint(paint);
					paint.setAlpha(255);
					matrix.reset();					
					// Scaling comes before translating, so drawleft and drawtop are the view
					// coordinates of the image's top-left corner.
					matrix.postScale(imgscale, imgscale);
					matrix.postTranslate(drawleft, drawtop);
					canvas.drawBitmap(pptBitmap, matrix, paint);

					
				} else {
					Log.d("eventview", "onDraw: bitmap is null");
					paint.setAlpha(dalpha);
					canvas.drawPaint(paint);
					paint.setAlpha(255);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	

	/**
	 * Turns on antialiasing and bitmap filtering for every draw.
	 */
	private DrawFilter df = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	/**
	 * Movement is locked to the dominant axis. Example: distX 12, distY -3 give movx -12, movy 0.
	 * Duration 0 makes the next computeScroll jump straight to the target.
	 */
	public void handleScroll(int distX, int distY) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}

		int movx = -distX;
		int movy = -distY;

		if (Math.abs(movx) > Math.abs(movy)) {
			movy = 0;
		} else {
			movx = 0;
		}
		mScroller.startScroll(Math.round(drawleft), Math.round(drawtop), movx,
				movy, 0);

		makePage(false);

	}

	private void fling(int velocityX, int velocityY) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		int movx = velocityX;
		int movy = velocityY;
		if (Math.abs(movx) > Math.abs(movy)) {
			movy = 0;
			// A horizontal fling faster than 800 at an edge sends 110 at the minimum edge or 100
			// at the maximum edge, and does no scrolling.
			if (Math.abs(movx) > 800) {
				if (movx <= 0 && Math.round(drawleft) <= getMinX()) {
					sendMsg(110, "");
					return;
				} else if (movx > 0 && Math.round(drawleft) >= getMaxX()) {
					sendMsg(100, "");
					return;
				}
			}
		} else {
			movx = 0;
		}
		// Fling bounds are the same ones that computeScroll enforces.
		mScroller.fling(Math.round(drawleft), Math.round(drawtop), movx, movy,
				getMinX(), getMaxX(), getMinY(), getMaxY());

		makePage(false);

	}
	

	@Override
	public void computeScroll() {
		super.computeScroll();
		boolean refresh = false;
		Scroller scroller = mScroller;
		// Each axis is copied only while inside its bounds; if neither is, the scroller is
		// stopped. makePage(refresh) redraws and keeps the animation running.
		if (scroller.computeScrollOffset()) {
			int scrollY = scroller.getCurrY();
			int scrollX = scroller.getCurrX();
			int maxY = getMaxY();
			int minY = getMinY();
			int maxX = getMaxX();
			int minX = getMinX();
			if (scrollY <= maxY && scrollY >= minY) {
				drawtop = scrollY; 
				refresh = true;
			} 
			if (scrollX <= maxX && scrollX >= minX) {
				drawleft = scrollX;
				refresh = true;
			}	
			makePage(refresh);
			if (!refresh) {
				scroller.forceFinished(true);
				scroller.abortAnimation();
			}
		}
	}

	/**
	 * Largest allowed drawtop: 0 when the image is taller than the view, otherwise the centring
	 * offset, so a fitting axis cannot move. Example: view 600, image 400 gives 100.
	 */
	private int getMaxY() {
        float fheight = bmh * imgscale;
		float disy = screenHeight - fheight;
		if (disy < 0) {
			disy = 0;
		} else {
			disy = disy / 2;
		}
		return Math.round(disy);
	}

	private int getMaxX() {
        float fwidth = bmw * imgscale;
		float disx = screenWidth - fwidth;
		if (disx < 0) {
			disx = 0;
		} else {
			disx = disx / 2;
		}
		return Math.round(disx);
	}

	/**
	 * Smallest allowed drawtop: when the image is taller, view height minus image height, e.g. 600
	 * - 1000 = -400, which aligns the bottom edges.
	 */
	private int getMinY() {
		int miny = (int) (screenHeight - bmh * imgscale);
		if (miny >= 0)
			miny = miny / 2;
		return miny;
	}

	private int getMinX() {
		int minx = Math.round(screenWidth - bmw * imgscale);
		if (minx >= 0)
			minx = minx / 2;
		return minx;
	}

	protected void abortAnimation() {
		if (mScroller != null && !mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
	}

	/**
	 * @描述：重绘
	 * @属性： @param isdoInvalidate
	 */
	public void makePage(boolean isdoInvalidate) {
		if (isdoInvalidate) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * 与界面交互
	 */
	public void sethandler(Handler h) {
		handler = h;
	}

	private void showResetButton(boolean isshow) {
		// Sends 446 with "show" or 447 with "hide".
		if (isshow)
			sendMsg(446, "show");
		else
			sendMsg(447, "hide");
	}

	private void sendMsg(int what, Object msg) {
		// Messages are dropped until sethandler supplies a Handler.
		if (handler != null) {
			Message m = new Message();
			m.what = what;
			m.obj = msg;
			handler.sendMessage(m);
		}

	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if(e!=null){
				return true;
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A single tap sends message 30; a long press sends 20.
			sendMsg(30, "");
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (e1 != null && e2 != null) {
				// Scrolls with less than 1 px of vertical movement are consumed without moving;
				// the others are amplified by 1.1.
				if(Math.abs(distanceY)<1) return true;		
				handleScroll(Math.round(distanceX*1.1f), Math.round(distanceY*1.1f));
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			sendMsg(20, "");
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1 != null && e2 != null) {
				// Velocity is scaled by imgscale, so flings travel further when zoomed in.
				fling(Math.round(imgscale*velocityX), Math.round(imgscale*velocityY));
				return true;
			}
			return false;
		}

	}

	/**
	 * Maps a fraction of the bitmap width to a view x. Example: x 0.5, bmw 1000, imgscale 0.5,
	 * drawleft 20 gives 270. getPopupShowHeight adds 100 px below the mapped y.
	 */
	public int getPopupWidth(float x) {
		return (int) (x * bmw * imgscale + drawleft);
	}

	public int getPopupHeight(float y) {
		return (int) (y * bmh * imgscale + drawtop );
	}
	public int getPopupShowHeight(float y) {
		return (int) (y * bmh * imgscale + drawtop + 100);
	}

	public int getState() {
		return state;
	}

	/**
	 * Formats with at most three fraction digits.
	 */
	protected DecimalFormat myFormatter = new DecimalFormat("####.###");
}
