package com.peldevex.app.android.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择图片、拍照
 */
public class ImageUtil {

    public static Intent choosePicture() {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    /**
     * 拍照，照片保存到公共图片目录
     */
    public static Intent takeBigPicture() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")));
    }

    /**
     * 取得选中或拍摄的图片路径，没有时返回null
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        Uri uri = MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())
                ? (Uri) sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : data.getData();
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
