/*
 * Declares one callback receiving a section id, two strings and a double.
 */
package org.velririo.generated.api;

public interface IMQTTDriver_to_pimClient {
    public void messages_from_to_pim(int section_id, java.lang.String msg_type, java.lang.String msg_txt, double value);

}
