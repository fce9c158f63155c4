/*
 * Declares calls to start a timer with an int delay, or cancel it.
 */
package org.velririo.generated.api;

public interface IPIM_timerClient {
    public void timer_start_from_timer(int delay);
    public void timer_cancel_from_timer();

}
