/*
 * Runs Main with no broker and feeds measurements straight into the driver's MQTT port, as the
 * connector would. The tests then check which stage replies the sections send. Section n replies
 * with id n-1.
 */
package org.velririo.generated;

import org.junit.jupiter.api.Test;

class MainTest {

	final Replies replies = new Replies();

	/**
	 * The listener is registered before start so that no early reply is lost.
	 */
	static Main start(Replies replies, int sections, double fruit_threshhold) {
		Main main = new Main(sections, fruit_threshhold);
		main.pim.registerOnTo_psm(replies);
		main.start();
		return main;
	}

	static void measure(Main main, int section_id, String msg_type, double value) {
		main.driver.messages_via_MQTT(section_id, msg_type, "", value);
	}

	@Test
	void measurementsMoveTheSectionsOn() throws InterruptedException {
		Main main = start(replies, 2, 0);
		measure(main, 2, "dark_green_pixel_count", 5);
		replies.expect("1 Seedling");
		// A measurement counts only for its own section, and only above 0.
		measure(main, 2, "side_camera_height", 0);
		measure(main, 1, "light_green_pixel_count", 10);
		replies.expect("0 Seedling");
		// Neither measurement above moved section 2.
		replies.expectNone();
		measure(main, 2, "light_green_pixel_count", 10);
		// Light green moves section 2 on from Seedling to Growing.
		replies.expect("1 Growing");
	}

	@Test
	void fruitingTakesRedYellowOrWhiteAboveTheThresholdOfTheSection() throws InterruptedException {
		Main main = start(replies, 2, 1);
		measure(main, 1, "light_green_pixel_count", 10);
		measure(main, 2, "light_green_pixel_count", 10);
		replies.expect("0 Seedling", "1 Seedling");
		// Dark green 9 moves only section 1 to Growing.
		measure(main, 1, "dark_green_pixel_count", 9);
		replies.expect("0 Growing");
		measure(main, 2, "green_pixel_count", 2);
		replies.expect("1 Growing");
		// Only section 1 has stored more dark green than green, and white must pass the threshold.
		measure(main, 1, "white_pixel_count", 1);
		measure(main, 2, "white_pixel_count", 5);
		measure(main, 1, "white_pixel_count", 5);
		// White 5 passes threshold 1 for section 1; white 1 did not.
		replies.expect("0 Fruiting");
		measure(main, 1, "red_pixel_count", 5);
		measure(main, 1, "yellow_pixel_count", 5);
		// A section already in Fruiting does not reply again on red or yellow.
		replies.expectNone();
		measure(main, 2, "yellow_pixel_count", 5);
		// Section 2 ignored white but takes yellow 5 above the threshold.
		replies.expect("1 Fruiting");
		replies.expectNone();
	}

	@Test
	void declineAndRecovery() throws InterruptedException {
		Main main = start(replies, 1, 0);
		measure(main, 1, "light_green_pixel_count", 10);
		measure(main, 1, "green_pixel_count", 4);
		// Two expects in turn, since one section goes through Seedling before Growing.
		replies.expect("0 Seedling");
		replies.expect("0 Growing");
		// Growing declines when green falls below the stored green.
		measure(main, 1, "green_pixel_count", 3);
		replies.expect("0 Dying_During_Growing");
		// Recovery needs green below the stored green.
		measure(main, 1, "green_pixel_count", 3);
		measure(main, 1, "green_pixel_count", 2);
		replies.expect("0 Growing");
		measure(main, 1, "red_pixel_count", 7);
		replies.expect("0 Fruiting");
		// Fruiting declines when red falls below the stored red.
		measure(main, 1, "red_pixel_count", 8);
		measure(main, 1, "red_pixel_count", 6);
		replies.expect("0 Dying_During_Fruting");
		measure(main, 1, "green_pixel_count", 1);
		replies.expect("0 Growing");
		replies.expectNone();
	}
}
