package com.syvolin.xyscaninput.Bean;

/**
 * EventBus event: the groups changed; the main screen rebuilds its tabs.
 */
public class ChangPagerBean {
    private final boolean changed;

    /**
     * Posting this event is the signal; the flag only travels with it.
     */
    public ChangPagerBean(boolean changed) {
        this.changed = changed;
    }
}
