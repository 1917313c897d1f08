/* Stand-in for Tencent X5's SslErrorHandler: answers a certificate error of the page being loaded. */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /** Stops loading the page whose certificate failed. */
    void cancel();
}
