package com.peldevex.app.android.bean.event;

/**
 * 请求存储权限
 */
public class PermissionsEvent {
}
