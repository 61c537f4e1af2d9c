/*
 * Lets a presenter register itself with the view that it drives.
 */
package com.DraleVik.module;

/**
 * 视图接口
 * @param <T> presenter 类型
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
