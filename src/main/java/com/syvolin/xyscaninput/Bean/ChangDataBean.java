package com.syvolin.xyscaninput.Bean;

/**
 * EventBus event: the items or the history changed; item lists reload.
 */
public class ChangDataBean {
    /**
     * Set once at construction; posting the event is itself the signal.
     */
    private final boolean changed;

    /**
     * The flag only travels with the event.
     */
    public ChangDataBean(boolean changed) {
        this.changed = changed;
    }
}
