/*
 * Builds the timer message types from field maps and checks the fields and the failure that
 * result.
 */
package org.velririo.generated.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MessageTypesTest {

	@Test
	void buildsTimerMessagesFromAFieldMap() {
		Timer_timeoutMessageType.Timer_timeoutMessage timeout = (Timer_timeoutMessageType.Timer_timeoutMessage) new Timer_timeoutMessageType().instantiate(Map.of("id", 2));
		assertEquals(2, timeout.id);
		// An empty map is enough, because the cancel type never reads it.
		assertEquals("timer_cancel", new Timer_cancelMessageType().instantiate(Map.of()).getType().getName());
	}

	@Test
	void aMapWithoutTheIdFails() {
		// With no "id" key the lookup yields null, and unboxing it throws.
		assertThrows(NullPointerException.class, () -> new Timer_timeoutMessageType().instantiate(Map.of("delay", 2)));
	}
}
