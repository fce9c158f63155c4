/*
 * Declares one callback for a timeout that carries an int id.
 */
package org.velririo.generated.api;

public interface ITimerJava_timerClient {
    public void timer_timeout_from_timer(int id);

}
