package com.sigmob.sdk.base.network;

import com.sigmob.sdk.base.common.utils.Preconditions;
import com.sigmob.volley.aa;
import com.sigmob.volley.b;
import com.sigmob.volley.k;
import com.sigmob.volley.q;
import com.sigmob.volley.u;
import com.sigmob.volley.v;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds at most one pending delayed cancel per request, keyed by the request in a HashMap.
 */
public class DelayedCancelQueue extends u {
    final Map<q<?>, CancelScheduler> pendingCancels;
    private static final int INITIAL_CAPACITY = 10;

    DelayedCancelQueue(b cache, k network, int threadPoolSize, aa delivery) {
        super(cache, network, threadPoolSize, delivery);
        pendingCancels = new HashMap<>(INITIAL_CAPACITY);
    }

    DelayedCancelQueue(b cache, k network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
        pendingCancels = new HashMap<>(INITIAL_CAPACITY);
    }

    DelayedCancelQueue(b cache, k network) {
        super(cache, network);
        pendingCancels = new HashMap<>(INITIAL_CAPACITY);
    }

    public void cancelWithDelay(q<?> request, int delayMillis) {
        Preconditions.checkNotNull(request);

        // delayMillis is not checked, so zero or a negative value schedules the task to run on the
        // next Handler pass.
        putDelayedCancel(request, new CancelScheduler(this, request, delayMillis));
    }

    private void putDelayedCancel(q<?> request, CancelScheduler scheduler) {
        Preconditions.checkNotNull(scheduler);
        // Scheduling the same request again first clears its old entry through a(v). That also
        // passes the request to super.a and calls q() on it before the new scheduler is stored.
        if (pendingCancels.containsKey(request)) {
            cancelPending(request);
        }
        // The scheduler is posted before it is stored, so the map only holds schedulers that were
        // actually posted.
        scheduler.schedule();
        pendingCancels.put(request, scheduler);
    }

    /**
     * The filter accepts every request, so every pending delayed cancel is stopped and dropped.
     */
    public void cancelAllDelayed() {
        a(new v() {
            @Override
            public boolean a(q<?> request) {
                return true;
            }
        });
    }

    @Override
    public void a(v filter) {
        Preconditions.checkNotNull(filter);
        super.a(filter);

        // cancel any pending cancels that this filter matches
        for (Iterator<Map.Entry<q<?>, CancelScheduler>> iterator = pendingCancels.entrySet()
                .iterator(); iterator.hasNext(); ) {
            Map.Entry<q<?>, CancelScheduler> entry = iterator.next();
            if (filter.a(entry.getKey())) {
                entry.getKey()
                        .q();
                entry.getValue()
                        .cancel();
                iterator.remove();
            }
        }
    }

    @Override
    public void a(final Object tag) {
        Preconditions.checkNotNull(tag);
        super.a(tag);

        // Make sure any delayed cancels with this tag are also removed.
        a(new v() {
            @Override
            public boolean a(q<?> request) {
                // Tags are compared by reference, so an equal but distinct tag object does not
                // match.
                return request.j() == tag;
            }
        });

    }

    private void cancelPending(final q<?> request) {
        Preconditions.checkNotNull(request);

        a(new v() {
            @Override
            public boolean a(q<?> r) {
                // Matches by identity, so only this exact request object is affected.
                return request == r;
            }
        });
    }

    @Deprecated
    Map<q<?>, CancelScheduler> getPendingCancels() {
        return pendingCancels;
    }
}
