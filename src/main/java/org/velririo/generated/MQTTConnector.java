package org.velririo.generated;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import org.velririo.generated.api.IMQTTDriver_MQTT;
import org.velririo.generated.api.IMQTTDriver_MQTTClient;

/**
 * Joins an MQTTDriver to an MQTT broker: each JSON message on topic to_pim goes into the driver's
 * MQTT port, and each message the driver sends out on it is published as JSON on from_pim.
 */
public class MQTTConnector implements IMQTTDriver_MQTTClient, MqttCallback {

	private final MqttClient client;
	private final IMQTTDriver_MQTT driver;

	/** Connects at once; throws when no broker answers at the address. */
	public MQTTConnector(String broker, IMQTTDriver_MQTT driver) throws MqttException {
		this.driver = driver;
		client = new MqttClient(broker, MqttClient.generateClientId(), new MemoryPersistence());
		client.setCallback(this);
		client.connect();
	}

	public void subscribe() throws MqttException {
		client.subscribe("to_pim");
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		String payload = new String(message.getPayload(), java.nio.charset.StandardCharsets.UTF_8);
		try {
			JSONObject messages = new JSONObject(payload);
			driver.messages_via_MQTT(messages.getInt("section_id"), messages.getString("msg_type"), messages.getString("msg_txt"), messages.getDouble("value"));
		} catch (RuntimeException e) {
			// A callback that throws would close the connection, so the payload is skipped instead.
			System.err.println("Skipped MQTT payload " + payload + ": " + e.getMessage());
		}
	}

	@Override
	public void messages_from_MQTT(int section_id, String msg_type, String msg_txt, double value) {
		JSONObject messages = new JSONObject().put("section_id", section_id).put("msg_type", msg_type).put("msg_txt", msg_txt).put("value", value);
		try {
			client.publish("from_pim", new MqttMessage(messages.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
		} catch (MqttException e) {
			System.err.println("Could not publish " + messages + ": " + e.getMessage());
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		System.err.println("Lost the MQTT broker: " + cause.getMessage());
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
