/*
 * Declares one callback taking a section id, type, text and value.
 */
package org.velririo.generated.api;

public interface IPIM_from_psm {
    public void messages_via_from_psm(int section_id, java.lang.String msg_type, java.lang.String msg_txt, double value);

}
