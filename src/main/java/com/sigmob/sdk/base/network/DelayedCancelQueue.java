/*
 * Extends a Volley RequestQueue so that a request can be cancelled after a delay instead of at
 * once. Each delayed request is mapped to its CancelScheduler in pendingCancels. cancelWithDelay
 * adds or replaces an entry, and the scheduler's task removes its own entry when it fires. Each
 * cancelAll variant cancels both the matching queued requests and the matching pending entries,
 * and stops their timers.
 */
package com.sigmob.sdk.base.network;

import com.sigmob.sdk.base.common.utils.Preconditions;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DelayedCancelQueue extends RequestQueue {
    /**
     * Holds only requests whose delayed cancel is scheduled and has neither fired nor been
     * cancelled; CancelScheduler's task removes its own entry from this map.
     */
    final Map<Request<?>, CancelScheduler> pendingCancels;
    private static final int INITIAL_CAPACITY = 10;

    DelayedCancelQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
        super(cache, network, threadPoolSize, delivery);
        pendingCancels = new HashMap<>(INITIAL_CAPACITY);
    }

    DelayedCancelQueue(Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
        pendingCancels = new HashMap<>(INITIAL_CAPACITY);
    }

    DelayedCancelQueue(Cache cache, Network network) {
        super(cache, network);
        pendingCancels = new HashMap<>(INITIAL_CAPACITY);
    }

    public void cancelWithDelay(Request<?> request, int delayMillis) {
        Preconditions.checkNotNull(request);

        putDelayedCancel(request, new CancelScheduler(this, request, delayMillis));
    }

    private void putDelayedCancel(Request<?> request, CancelScheduler scheduler) {
        Preconditions.checkNotNull(scheduler);
        // Scheduling the same request again first clears its old entry through cancelAll(filter).
        // That also passes the request to super.cancelAll and calls cancel() on it before the new
        // scheduler is stored.
        if (pendingCancels.containsKey(request)) {
            cancelPending(request);
        }
        scheduler.schedule();
        pendingCancels.put(request, scheduler);
    }

    public void cancelAllDelayed() {
        // The always-true filter matches every request, so super.cancelAll also cancels everything
        // the queue holds, not only the requests in pendingCancels.
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Override
    public void cancelAll(RequestFilter filter) {
        Preconditions.checkNotNull(filter);
        super.cancelAll(filter);

        // cancel any pending cancels that this filter matches
        for (Iterator<Map.Entry<Request<?>, CancelScheduler>> iterator = pendingCancels.entrySet()
                .iterator(); iterator.hasNext(); ) {
            Map.Entry<Request<?>, CancelScheduler> entry = iterator.next();
            if (filter.apply(entry.getKey())) {
                entry.getKey()
                        .cancel();
                entry.getValue()
                        .cancel();
                iterator.remove();
            }
        }
    }

    @Override
    public void cancelAll(final Object tag) {
        Preconditions.checkNotNull(tag);
        super.cancelAll(tag);

        // Make sure any delayed cancels with this tag are also removed.
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Tags are compared by identity (==), not equals, so an equal but distinct tag
                // object matches nothing.
                return request.getTag() == tag;
            }
        });

    }

    private void cancelPending(final Request<?> request) {
        Preconditions.checkNotNull(request);

        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> r) {
                // Identity match, so only this exact request object is affected.
                return request == r;
            }
        });
    }

    @Deprecated
    Map<Request<?>, CancelScheduler> getPendingCancels() {
        // Returns the live map itself, so changes made through it alter the queue's bookkeeping.
        return pendingCancels;
    }
}
