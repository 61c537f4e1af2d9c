package com.sigmob.volley.toolbox;

/**
 * Listener of a download, called on the main thread: b when it starts, a(d, total, done) as bytes
 * arrive, a(d) when the file is complete, c(d) when it failed (the error is in d.i).
 */
public interface h {
    void b(d request);

    void c(d request);

    void a(d request, long totalSize, long completeSize);

    void a(d request);
}
