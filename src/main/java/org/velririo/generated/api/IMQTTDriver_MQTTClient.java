/*
 * Declares one callback receiving a section id, type, text and value.
 */
package org.velririo.generated.api;

public interface IMQTTDriver_MQTTClient {
    public void messages_from_MQTT(int section_id, java.lang.String msg_type, java.lang.String msg_txt, double value);

}
