// Stand-in for the device-identifier SDK interface com.bun.supplier.IIdentifierListener (not on Maven Central).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
