/*
 * Declares one callback taking an int id and a string content.
 */
package org.velririo.generated.api;

public interface IPIM_to_psmClient {
    public void reply_from_to_psm(int id, java.lang.String content);

}
