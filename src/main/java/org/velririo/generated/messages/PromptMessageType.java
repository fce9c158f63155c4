/*
 * Defines the "prompt" event type, whose event carries one text field taken from a map entry or
 * passed directly as a string.
 */
package org.velririo.generated.messages;

import java.io.Serializable;

import no.sintef.jasm.ext.Event;
import no.sintef.jasm.ext.EventType;

public class PromptMessageType extends EventType {
	public PromptMessageType(short code) {
		super("prompt", code);
	}

	public PromptMessageType() {
		super("prompt", (short)0);
	}

	@Override
	public Event instantiate(java.util.Map<String, Object> params) {
		// A missing txt key yields an event whose txt is null, and a non-String value throws
		// ClassCastException.
		return instantiate(((java.lang.String) params.get("txt")));
	}

	public Event instantiate(java.lang.String txt) {
		return new PromptMessage(this, txt);
	}

	public class PromptMessage extends Event implements Serializable {
		public final java.lang.String txt;

		@Override
		public java.lang.String toString() {
			return "prompt (txt: " + txt +")";
		}

		protected PromptMessage(EventType type, java.lang.String txt) {
			super(type);
			this.txt = txt;
		}

		@Override
		public Event clone() {
			// Copies by rebuilding through instantiate with the same text.
			return instantiate(txt);
		}
	}
}
