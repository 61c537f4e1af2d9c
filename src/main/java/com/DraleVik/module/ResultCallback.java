package com.DraleVik.module;

/**
 * 结果回调接口
 * @param <T> 结果类型
 */
public interface ResultCallback<T> {
    void setPresenter(T result);
}
