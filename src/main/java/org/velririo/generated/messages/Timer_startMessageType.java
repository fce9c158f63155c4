/*
 * Defines the "timer_start" event type, whose event carries one int delay, created from a map or
 * from an int argument.
 */
package org.velririo.generated.messages;

import java.io.Serializable;

import no.sintef.jasm.ext.Event;
import no.sintef.jasm.ext.EventType;

public class Timer_startMessageType extends EventType {
	public Timer_startMessageType(short code) {
		super("timer_start", code);
	}

	public Timer_startMessageType() {
		super("timer_start", (short)0);
	}

	@Override
	public Event instantiate(java.util.Map<String, Object> params) {
		// A missing delay key makes intValue throw NullPointerException, so the map must hold an
		// Integer.
		return instantiate(((java.lang.Integer) params.get("delay")).intValue());
	}

	public Event instantiate(int delay) {
		return new Timer_startMessage(this, delay);
	}

	public class Timer_startMessage extends Event implements Serializable {
		public final int delay;

		@Override
		public java.lang.String toString() {
			return "timer_start (delay: " + delay +")";
		}

		/**
		 * Protected, so events are normally made through instantiate.
		 */
		protected Timer_startMessage(EventType type, int delay) {
			super(type);
			this.delay = delay;
		}

		@Override
		public Event clone() {
			return instantiate(delay);
		}
	}
}
