/*
 * Declares one callback taking a section id, two strings and a double.
 */
package org.velririo.generated.api;

public interface IMQTTDriver_MQTT {
    public void messages_via_MQTT(int section_id, java.lang.String msg_type, java.lang.String msg_txt, double value);

}
