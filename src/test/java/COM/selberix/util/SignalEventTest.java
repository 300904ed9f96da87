/*
 * Shows that SignalEvent acts as a one-shot signal: a wait that succeeds clears it, resetEvent
 * drops a pending one, and a wait with -1 returns once another thread sets it.
 */
package COM.selberix.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SignalEventTest {

    @Test
    public void aSuccessfulWaitConsumesTheSignal() throws Exception {
        SignalEvent event = new SignalEvent();
        assertFalse(event.waitForEvent(20));
        event.setEvent();
        assertTrue(event.waitForEvent(20));
        // The successful wait cleared the flag, so the next 20 ms wait times out.
        assertFalse(event.m_bSignalled);
        assertFalse(event.waitForEvent(20));
        event.setEvent();
        event.resetEvent();
        assertFalse(event.waitForEvent(20));

        Thread setter = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            event.setEvent();
        });
        setter.start();
        // The -1 wait must outlast the setter's 50 ms sleep and then return true.
        assertTrue(event.waitForEvent(-1));
        setter.join();
    }
}
