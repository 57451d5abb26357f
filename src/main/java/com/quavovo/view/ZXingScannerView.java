/*
 * startCamera checks the permission and opens the camera. The preview then starts from whichever
 * comes last, the camera opening or surfaceCreated, tracked by mSurfaceReady. Each preview frame
 * comes through a one-shot callback into decodeFrame, which re-arms the callback only when nothing
 * was found. A found code sets mPaused and stops the loop until resumeCameraPreview re-arms it.
 * mFocusTask runs on the main handler and reschedules itself one second after each focus. Flash
 * and autofocus choices are kept in fields and reapplied by every startPreview, and stopCamera
 * cancels the focus loop and releases the camera.
 */
package com.quavovo.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview with a viewfinder mask that decodes barcodes from the preview frames. The first
 * code found goes to the ResultHandler on the main thread; decoding then pauses until
 * resumeCameraPreview.
 */
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    /**
     * Shared by every frame; setFormats puts hints on it and decodeWithState reuses them.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView mPreview;
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint();
    private ResultHandler mResultHandler;
    private Camera mCamera;
    private int mCameraId;
    private boolean mSurfaceReady;
    private boolean mPaused;
    private boolean mFlash;
    private boolean mAutoFocus = true;
    /**
     * Stops the permission dialog from being requested again by this view; later startCamera calls
     * return without a camera until it is granted.
     */
    private boolean mPermissionAsked;

    /**
     * The autofocus callback schedules the next run one second after focusing ends. A
     * RuntimeException from autoFocus also reschedules. The loop ends when a run finds no camera
     * or autofocus off, or when the task is removed.
     */
    private final Runnable mFocusTask = new Runnable() {
        @Override
        public void run() {
            if (mCamera != null && mAutoFocus) {
                try {
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            mMainHandler.postDelayed(mFocusTask, 1000);
                        }
                    });
                } catch (RuntimeException e) {
                    mMainHandler.postDelayed(mFocusTask, 1000);
                }
            }
        }
    };

    public ZXingScannerView(Context context) {
        super(context);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview);
        setWillNotDraw(false);
        mMaskPaint.setColor(0x60000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Each call replaces all hints with just this format list.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        mReader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /** Opens camera cameraId (-1 = the back camera) and shows its preview; asks once for the camera permission. */
    public void startCamera(int cameraId) {
        // Releases any camera this view already holds, so repeated starts do not leak one.
        stopCamera();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!mPermissionAsked && getContext() instanceof Activity) {
                mPermissionAsked = true;
                // Request code 0; the answer goes to the activity, and startCamera must be called
                // again once the permission is granted.
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, 0);
            }
            return;
        }
        mCameraId = cameraId == -1 ? backCameraId() : cameraId;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or missing; the view
            // then stays without a camera and reports nothing.
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            mCamera = null;
            return;
        }
        mPaused = false;
        // If the surface is not ready yet, surfaceCreated starts the preview instead.
        if (mSurfaceReady) {
            startPreview();
        }
    }

    public void stopCamera() {
        // Removed first so a pending focus run cannot reach a released camera.
        mMainHandler.removeCallbacks(mFocusTask);
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        // After a found code, decodeFrame does not re-arm the callback, so this is what requests
        // the next frame.
        mResultHandler = resultHandler;
        mPaused = false;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void setFlash(boolean flag) {
        // Stored before the null check so startPreview applies it once a camera is open.
        mFlash = flag;
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            String mode = flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> modes = parameters.getSupportedFlashModes();
            // An unsupported mode leaves the flash unchanged without error.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }

    public void setAutoFocus(boolean state) {
        mAutoFocus = state;
        // Removing any pending run first keeps toggling from starting a second focus loop.
        mMainHandler.removeCallbacks(mFocusTask);
        if (mCamera == null) {
            return;
        }
        if (state) {
            mFocusTask.run();
        } else {
            try {
                mCamera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Colours the area outside the viewfinder with the colour resource colorResId. */
    public void setMaskColor(int colorResId) {
        mMaskPaint.setColor(ContextCompat.getColor(getContext(), colorResId));
        invalidate();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frame dimensions are read from the camera parameters on each frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one preview frame (YUV with the luminance plane first, as the camera delivers it).
     * A code found goes to the ResultHandler on the main thread and pauses decoding; otherwise the
     * next preview frame is asked for. Frames are ignored while paused or without a handler.
     */
    public void decodeFrame(byte[] data, int width, int height) {
        if (mResultHandler == null || mPaused) {
            return;
        }
        Result result = null;
        try {
            // The whole frame is used with no cropping or rotation; only the luminance plane at
            // the start of data is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ignored) {
        } finally {
            // Reset after every attempt so state from decodeWithState does not carry over to the
            // next frame.
            mReader.reset();
        }
        if (result == null) {
            if (mCamera != null) {
                // Asking for the next frame only when nothing was found keeps the decode loop
                // going.
                mCamera.setOneShotPreviewCallback(this);
            }
            return;
        }
        mPaused = true;
        // The handler is captured now, so a later setResultHandler does not change who receives
        // this result.
        final ResultHandler handler = mResultHandler;
        final Result found = result;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.handleResult(found);
            }
        });
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            // For example, a back camera mounted at 90° on an unrotated display gives 90.
            mCamera.setDisplayOrientation(displayOrientation());
            mCamera.startPreview();
            // Arms the first frame; decodeFrame re-arms each later one.
            mCamera.setOneShotPreviewCallback(this);
            // Reapplies the stored flash and focus choices to the newly opened camera.
            setFlash(mFlash);
            setAutoFocus(mAutoFocus);
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        // Falls back to camera 0 when no camera faces back.
        return 0;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored. For example, orientation 270 with rotation 0 gives
            // (360−270)%360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Adding 360 keeps the result non-negative. For example, orientation 90 with rotation 270
        // gives 180.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers the case where the camera opened before the surface existed.
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            // The camera stays open; the next surfaceCreated restarts the preview.
            mCamera.stopPreview();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A square viewfinder of five eighths of the shorter side. For example, 1080×1920 gives
        // side 675, left 202, top 622.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        // Four rectangles cover the band above, the strips left and right, and the band below the
        // square, leaving it unmasked.
        canvas.drawRect(0, 0, width, top, mMaskPaint);
        canvas.drawRect(0, top, left, top + side, mMaskPaint);
        canvas.drawRect(left + side, top, width, top + side, mMaskPaint);
        canvas.drawRect(0, top + side, width, height, mMaskPaint);
        // White 4-pixel outline of the viewfinder square.
        canvas.drawRect(left, top, left + side, top + side, mFramePaint);
    }
}
