package com.bellarex.supersound.im.play_chatroom;

import java.util.LinkedList;

/**
 * 频率控制: allows at most counts triggers within any window of seconds.
 */
public class TCFrequeControl {

    private int counts;
    private long windowMs;
    /**
     * Times of the triggers inside the current window, oldest first.
     */
    private final LinkedList<Long> triggers = new LinkedList<>();

    public void init(int counts, int seconds) {
        this.counts = counts;
        windowMs = seconds * 1000L;
        triggers.clear();
    }

    /**
     * @return true, counting the trigger, when fewer than counts happened in the last window
     */
    public synchronized boolean canTrigger() {
        long now = System.currentTimeMillis();
        while (!triggers.isEmpty() && now - triggers.getFirst() >= windowMs) {
            triggers.removeFirst();
        }
        if (triggers.size() >= counts) {
            return false;
        }
        triggers.addLast(now);
        return true;
    }
}
