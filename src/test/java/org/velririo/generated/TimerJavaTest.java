package org.velririo.generated;

import org.junit.jupiter.api.Test;

class TimerJavaTest {

	@Test
	void aTimeoutKillsOnlyItsSectionUnlessCancelled() throws InterruptedException {
		Replies replies = new Replies();
		Main main = MainTest.start(replies, 2, 0);
		// The last section's entry arms every timer for its stage just after start() returns.
		Thread.sleep(100);
		main.timers[0].timer_start_via_timer(50);
		main.timers[0].timer_cancel_via_timer();
		main.timers[1].timer_start_via_timer(50);
		replies.expect("1 Dying_During_Germination");
		replies.expectNone();
		// The dying section recovers as it would leave Germination, on its own measurement only.
		MainTest.measure(main, 1, "side_camera_height", 3);
		replies.expect("0 Seedling");
		replies.expectNone();
		MainTest.measure(main, 2, "side_camera_height", 3);
		replies.expect("1 Seedling");
	}
}
