/*
 * Starts an in-memory broker on a free local port, runs a one-section Main joined to it, and uses
 * a second client to publish on to_pim and listen on from_pim. Stopping the broker sits in
 * finally, so it runs even when an assertion fails.
 */
package org.velririo.generated;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class MQTTConnectorTest {

	@Test
	void relaysBetweenTheBrokerAndThePIM() throws Exception {
		int port;
		// Port 0 makes the OS pick a free port; the socket closes before the broker binds that
		// port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Properties props = new Properties();
		props.setProperty("host", "127.0.0.1");
		props.setProperty("port", String.valueOf(port));
		// Without persistence the broker writes no store to disk.
		props.setProperty("persistence_enabled", "false");
		Server broker = new Server();
		broker.startServer(new MemoryConfig(props));
		try {
			Replies replies = new Replies();
			Main main = new Main(1, 0);
			main.pim.registerOnTo_psm(replies);
			main.start("tcp://127.0.0.1:" + port);

			MqttClient peer = new MqttClient("tcp://127.0.0.1:" + port, "peer", new MemoryPersistence());
			peer.connect();
			BlockingQueue<String> fromPim = new LinkedBlockingQueue<>();
			// Subscribing before anything is sent out means the from_pim message cannot be missed.
			peer.subscribe("from_pim", (topic, message) -> fromPim.add(new String(message.getPayload())));

			// The connector skips a payload that is not JSON; the valid message after it still
			// getting through shows the connection stayed open.
			peer.publish("to_pim", "not json".getBytes(), 1, false);
			peer.publish("to_pim", "{\"section_id\":1,\"msg_type\":\"dark_green_pixel_count\",\"msg_txt\":\"\",\"value\":5.0}".getBytes(), 1, false);
			// Section 1 replies with id 0; dark green 5 above the threshold of 0 moves it to
			// Seedling.
			replies.expect("0 Seedling");

			// Feeds the driver's from_pim port directly, so the message leaves through the
			// connector to the broker.
			main.driver.messages_via_from_pim(1, "red_pixel_count", "ripe", 2.5);
			JSONObject out = new JSONObject(fromPim.poll(5, TimeUnit.SECONDS));
			// similar() ignores key order, and the received text is shown if the check fails.
			assertTrue(out.similar(new JSONObject().put("section_id", 1).put("msg_type", "red_pixel_count").put("msg_txt", "ripe").put("value", 2.5)), out.toString());
			peer.disconnect();
		} finally {
			broker.stopServer();
		}
	}
}
