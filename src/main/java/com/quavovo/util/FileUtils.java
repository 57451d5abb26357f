/*
 * Requests storage permissions, hashes passwords, and manages cached page images of meeting
 * materials. Passwords are hashed with SHA-1 and the digest is Base64-encoded. The existence
 * check, load and delete all build their path through pageFile, so the cache layout is defined in
 * one place.
 */
package com.quavovo.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;

import com.quavovo.LinkEventApplication;
import com.quavovo.comm.BASE64Encoder;

import java.io.File;
import java.security.MessageDigest;

public class FileUtils {

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 拍照、相册、裁剪前申请存储权限
    public static void verifyStoragePermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request code is 1 and the answer arrives later in the activity's permission
            // callback, so the permission may still be missing when this method returns.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        }
    }

    // 密码加密：SHA-1 后 Base64，与注册、找回密码、修改密码相同
    public static String encrySHA(String text) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            return BASE64Encoder.encode(sha.digest(text.getBytes()));
        } catch (Exception e) {
            // Any exception gives an empty string instead of propagating, including the
            // NullPointerException from a null text.
            return "";
        }
    }

    // 会议资料页图片缓存：<cache>/<attachmentId>/<pageIndex>.jpg
    private static File pageFile(String attachmentId, String pageIndex) {
        return new File(LinkEventApplication.getContext().getCacheDir(), attachmentId + "/" + pageIndex + ".jpg");
    }

    public static boolean isFileExists(String attachmentId, String pageIndex) {
        return pageFile(attachmentId, pageIndex).exists();
    }

    public static Bitmap loadBitmap(String attachmentId, String pageIndex) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(pageFile(attachmentId, pageIndex).getPath());
    }

    public static void delFile(String attachmentId, String pageIndex) {
        // The boolean result of delete is ignored, and only the page file is removed, not its
        // attachment directory.
        pageFile(attachmentId, pageIndex).delete();
    }
}
