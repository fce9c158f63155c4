/*
 * Declares one callback that receives a timeout carrying an int id.
 */
package org.velririo.generated.api;

public interface IPIM_timer {
    public void timer_timeout_via_timer(int id);

}
