// Stand-in for the device-identifier SDK interface com.bun.supplier.IdSupplier (not on Maven Central).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
