/*
 * Event type for timer_timeout, whose one field is the id of the section whose timer fired.
 * Messages are built from an int or a field map, and clones carry the same id. The no-argument
 * constructor gives the type code 0.
 */
package org.velririo.generated.messages;

import java.io.Serializable;

import no.sintef.jasm.ext.Event;
import no.sintef.jasm.ext.EventType;

public class Timer_timeoutMessageType extends EventType {
	public Timer_timeoutMessageType(short code) {
		super("timer_timeout", code);
	}

	public Timer_timeoutMessageType() {
		super("timer_timeout", (short)0);
	}

	@Override
	public Event instantiate(java.util.Map<String, Object> params) {
		// id must be present and an Integer. Absence throws NullPointerException.
		return instantiate(((java.lang.Integer) params.get("id")).intValue());
	}

	public Event instantiate(int id) {
		return new Timer_timeoutMessage(this, id);
	}

	public class Timer_timeoutMessage extends Event implements Serializable {
		/**
		 * Final, so the id stays fixed after construction.
		 */
		public final int id;

		@Override
		public java.lang.String toString() {
			return "timer_timeout (id: " + id +")";
		}

		protected Timer_timeoutMessage(EventType type, int id) {
			super(type);
			this.id = id;
		}

		@Override
		public Event clone() {
			// The clone is a new message of the same enclosing type with the id copied over.
			return instantiate(id);
		}
	}
}
