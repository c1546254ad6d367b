/*
 * Coordinates requests for the comic package so that one load runs while later callers wait, using
 * a static running flag and waiting list shared by all instances. load always calls onStart. A
 * caller that arrives during a load is queued and finished along with the first caller. Depending
 * on GetComicPackageService.initialized, load finishes at once, polls on a new thread until the
 * flag turns true, or runs refresh on the async handler. In the last two cases it then posts
 * finish to the main handler.
 */
package com.raltanor.headportrait.comic;

import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求漫画包
 */

public class ComicGetHelper {

    public static boolean running = false;

    private static final List<IGetListener> waiting = new ArrayList<>();

    /**
     * Copies and clears the queue and resets running before any callback. This way, a listener
     * that calls load again starts a fresh load instead of joining a list that is being iterated.
     */
    private static void finish(IGetListener listener) {
        List<IGetListener> pending = new ArrayList<>(waiting);
        waiting.clear();
        running = false;
        listener.onFinish();
        for (IGetListener l : pending) {
            l.onFinish();
        }
    }

    public interface IGetListener {
        void onStart();

        void onFinish();
    }

    public void load(final IGetListener listener) {
        // onStart is always called. When a load is already running, this caller gets
        // onFinish when that load finishes.
        listener.onStart();

        if (running) {
            waiting.add(listener);
            return;
        }
        running = true;

        // A null value leads to a refresh, false leads to polling until it becomes true, and true
        // finishes at once.
        if (GetComicPackageService.initialized != null) {
            if (GetComicPackageService.initialized) {
                // Nothing can be waiting here because running was false on entry, so finish() is
                // not needed.
                listener.onFinish();
                running = false;
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 100 ms; an interrupt is only printed, and the loop goes on.
                        while (!GetComicPackageService.initialized) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                finish(listener);
                            }
                        });
                    }
                }).start();
            }
        } else {
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    GetComicPackageService.refresh();
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            finish(listener);
                        }
                    });
                }
            });
        }
    }
}
