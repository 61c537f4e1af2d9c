/*
 * Single callback that receives the order id of a successful payment.
 */
package com.DraleVik.common;

/**
 * 支付回调
 */
public interface IPaymentCallback {
    void paySuccess(String orderId);
}
