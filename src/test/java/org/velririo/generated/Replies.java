/*
 * Receives each reply the PIM sends on to_psm, possibly on the PIM's own threads, and queues it
 * for the test thread. expect and expectNone take replies off that queue, so every reply is
 * checked exactly once.
 */
package org.velririo.generated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.velririo.generated.api.IPIM_to_psmClient;

/** Collects the PIM's replies as "id content"; sections reply in no fixed order. */
class Replies implements IPIM_to_psmClient {

	private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();

	@Override
	public void reply_from_to_psm(int id, String content) {
		replies.add(id + " " + content);
	}

	/** The next replies are exactly these, in any order. */
	void expect(String... expected) throws InterruptedException {
		List<String> got = new java.util.ArrayList<>();
		for (int i = 0; i < expected.length; i++) {
			// Each poll waits up to 5 s; on a timeout the loop stops early, so the assertion shows
			// the shorter list.
			String reply = replies.poll(5, TimeUnit.SECONDS);
			if (reply == null) break;
			got.add(reply);
		}
		// Sorting both lists ignores order but keeps duplicates: expect("0 Seedling", "1
		// Seedling") passes when "1 Seedling" arrives first.
		assertEquals(Arrays.stream(expected).sorted().collect(Collectors.toList()), got.stream().sorted().collect(Collectors.toList()));
	}

	void expectNone() throws InterruptedException {
		// A reply arriving later than 300 ms slips past this check and is taken by the next
		// expect.
		assertNull(replies.poll(300, TimeUnit.MILLISECONDS));
	}
}
