/*
 * Defines the "reply" event type, whose immutable event carries an int id and a string content,
 * created from a map or from typed arguments.
 */
package org.velririo.generated.messages;

import java.io.Serializable;

import no.sintef.jasm.ext.Event;
import no.sintef.jasm.ext.EventType;

public class ReplyMessageType extends EventType {
	public ReplyMessageType(short code) {
		super("reply", code);
	}

	public ReplyMessageType() {
		super("reply", (short)0);
	}

	@Override
	public Event instantiate(java.util.Map<String, Object> params) {
		// The id entry must be present as an Integer or unboxing throws, while content may be
		// absent and becomes null.
		return instantiate(((java.lang.Integer) params.get("id")).intValue(), ((java.lang.String) params.get("content")));
	}

	public Event instantiate(int id, java.lang.String content) {
		return new ReplyMessage(this, id, content);
	}

	public class ReplyMessage extends Event implements Serializable {
		public final int id;
		public final java.lang.String content;

		@Override
		public java.lang.String toString() {
			return "reply (id: " + id +", content: " + content +")";
		}

		protected ReplyMessage(EventType type, int id, java.lang.String content) {
			super(type);
			this.id = id;
			this.content = content;
		}

		@Override
		public Event clone() {
			// Rebuilds through instantiate, so the copy carries the same id and content.
			return instantiate(id, content);
		}
	}
}
