/*
 * Event type for timer_cancel, a message with no fields. Every way of getting one builds a fresh
 * message bound to this type, and the no-argument constructor gives it code 0.
 */
package org.velririo.generated.messages;

import java.io.Serializable;

import no.sintef.jasm.ext.Event;
import no.sintef.jasm.ext.EventType;

public class Timer_cancelMessageType extends EventType {
	public Timer_cancelMessageType(short code) {
		super("timer_cancel", code);
	}

	public Timer_cancelMessageType() {
		super("timer_cancel", (short)0);
	}

	@Override
	public Event instantiate(java.util.Map<String, Object> params) {
		// timer_cancel has no fields, so the map is not read.
		return instantiate();
	}

	/**
	 * This is also what the map form and clone() return.
	 */
	public Event instantiate() {
		return new Timer_cancelMessage(this);
	}

	public class Timer_cancelMessage extends Event implements Serializable {

		@Override
		public java.lang.String toString() {
			return "timer_cancel ()";
		}

		protected Timer_cancelMessage(EventType type) {
			super(type);
		}

		@Override
		public Event clone() {
			// There is nothing to copy, so a clone is just a new message.
			return instantiate();
		}
	}
}
