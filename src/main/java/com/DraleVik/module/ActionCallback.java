/*
 * Callback pair that reports whether the user confirmed or cancelled an action.
 */
package com.DraleVik.module;

/**
 * 操作回调接口
 */
public interface ActionCallback {
    void onConfirm();
    void onCancel();
}
