/*
 * Builds intents to pick an image from the media store or to take a photo, then turns the result
 * back into a file path. takeBigPicture stores the target file path in the intent's "path" extra,
 * and retrievePath reads that extra back when the source intent is a capture. The caller must
 * therefore pass retrievePath the intent it launched together with the returned data.
 */
package com.peldevex.app.android.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.peldevex.app.android.BaseApplication;

import java.io.File;

/**
 * 选择图片、拍照
 */
public class ImageUtil {

    /**
     * Picks from the external images collection; retrievePath later resolves the data URI that
     * comes back.
     */
    public static Intent choosePicture() {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    /**
     * 拍照，照片保存到公共图片目录（通过FileProvider交给相机，路径放在"path"中）
     */
    public static Intent takeBigPicture() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name uses the current time in milliseconds, so two photos taken in the same
        // millisecond would share a name.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Context context = BaseApplication.getInstance();
        // The camera writes through a FileProvider content URI whose authority is the package name
        // plus ".fileprovider", with write permission granted; the plain path rides along in
        // "path" for retrievePath.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("path", file.getPath())
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * 取得选中或拍摄的图片路径，没有时返回null
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            return sourceIntent.getStringExtra("path");
        }
        Uri uri = data.getData();
        // A file: URI already holds the path; any other URI is resolved through the DATA column,
        // giving null when the query returns no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
