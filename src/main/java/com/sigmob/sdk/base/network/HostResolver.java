/*
 * Resolves hostName when run and stores the result under this object's lock for getAddress; the
 * address stays null until a lookup succeeds, because every failure is swallowed.
 */
package com.sigmob.sdk.base.network;

import java.net.InetAddress;

class HostResolver implements Runnable {
    private String hostName;
    private InetAddress address;

    public HostResolver(String host) {
        hostName = host;
    }

    public void run() {
        try {
            setAddress(InetAddress.getByName(hostName));
        } catch (Throwable e) {
        }
    }

    public synchronized void setAddress(InetAddress addr) {
        address = addr;
    }

    public synchronized InetAddress getAddress() {
        return address;
    }
}
