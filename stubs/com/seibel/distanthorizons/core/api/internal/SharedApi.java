package com.seibel.distanthorizons.core.api.internal;

import com.seibel.distanthorizons.core.util.threading.ThreadPoolUtil;

import java.util.concurrent.BlockingQueue;

/** Stand-in for Distant Horizons' shared API: the debug menu's line on queued chunk updates. */
public class SharedApi {
    /** Not final, so that a test can put in a debug menu whose text the mod can't parse. */
    public static SharedApi INSTANCE = new SharedApi();

    public String getDebugMenuString() {
        BlockingQueue<Runnable> queue = ThreadPoolUtil.getUpdatePropagatorExecutor().getQueue();
        int queued = queue.size();
        return "Queued chunk updates: " + queued + " / " + (queued + queue.remainingCapacity());
    }
}
