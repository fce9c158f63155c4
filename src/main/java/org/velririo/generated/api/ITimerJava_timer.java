/*
 * Declares calls to start a timer with an int delay, or cancel it.
 */
package org.velririo.generated.api;

public interface ITimerJava_timer {
    public void timer_start_via_timer(int delay);
    public void timer_cancel_via_timer();

}
