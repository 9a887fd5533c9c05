/*
 * Process-wide registry of EngineTask objects; adding and removing are synchronized on the
 * instance. The LinkedHashSet keeps insertion order and ignores a task added twice. Equality is
 * identity, since neither EngineTask nor AdTask overrides equals.
 */
package com.ralnevio.v4.task;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One per process: the set of tasks that services registered.
 */
public final class AdEngine {

    private static AdEngine instance;

    final Context context;
    final Set<EngineTask> tasks = new LinkedHashSet<EngineTask>();

    private AdEngine(final Context context) {
        this.context = context;
    }

    public static synchronized AdEngine getInstance(final Context context) {
        if (instance == null) instance = new AdEngine(context.getApplicationContext());
        return instance;
    }

    public synchronized void addTask(final EngineTask task) {
        tasks.add(task);
    }

    public synchronized void removeTask(final EngineTask task) {
        tasks.remove(task);
    }
}
