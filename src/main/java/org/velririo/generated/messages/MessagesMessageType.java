/*
 * Defines the "messages" event type, whose immutable event carries a section id, two strings and a
 * double, built from a parameter map or from typed arguments.
 */
package org.velririo.generated.messages;

import java.io.Serializable;

import no.sintef.jasm.ext.Event;
import no.sintef.jasm.ext.EventType;

public class MessagesMessageType extends EventType {
	public MessagesMessageType(short code) {
		super("messages", code);
	}

	/**
	 * Registers the type name with code 0 when no code is supplied.
	 */
	public MessagesMessageType() {
		super("messages", (short)0);
	}

	@Override
	public Event instantiate(java.util.Map<String, Object> params) {
		// A missing or non-Integer section_id, or a missing value, fails with an exception on cast
		// or unboxing; missing strings pass through as null.
		return instantiate(((java.lang.Integer) params.get("section_id")).intValue(), ((java.lang.String) params.get("msg_type")), ((java.lang.String) params.get("msg_txt")), ((java.lang.Double) params.get("value")).doubleValue());
	}

	public Event instantiate(int section_id, java.lang.String msg_type, java.lang.String msg_txt, double value) {
		return new MessagesMessage(this, section_id, msg_type, msg_txt, value);
	}

	public class MessagesMessage extends Event implements Serializable {
		public final int section_id;
		public final java.lang.String msg_type;
		public final java.lang.String msg_txt;
		public final double value;

		@Override
		public java.lang.String toString() {
			return "messages (section_id: " + section_id +", msg_type: " + msg_type +", msg_txt: " + msg_txt +", value: " + value +")";
		}

		protected MessagesMessage(EventType type, int section_id, java.lang.String msg_type, java.lang.String msg_txt, double value) {
			super(type);
			this.section_id = section_id;
			this.msg_type = msg_type;
			this.msg_txt = msg_txt;
			this.value = value;
		}

		@Override
		public Event clone() {
			// Copies by rebuilding through instantiate, so the copy holds the same field values.
			return instantiate(section_id, msg_type, msg_txt, value);
		}
	}
}
