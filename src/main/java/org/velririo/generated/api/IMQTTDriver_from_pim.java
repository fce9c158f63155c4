/*
 * Declares one callback taking a section id, type, text and numeric value.
 */
package org.velririo.generated.api;

public interface IMQTTDriver_from_pim {
    public void messages_via_from_pim(int section_id, java.lang.String msg_type, java.lang.String msg_txt, double value);

}
