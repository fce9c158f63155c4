package org.velririo.generated;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Starts the controller: the root PIM with its sections, the MQTTDriver that feeds it and one
 * stage timer per section, joined through their ports.
 */
public class Main {

	final PIM pim;
	final MQTTDriver driver;
	final TimerJava[] timers;

	/** Creates the parts and joins their ports. Section ids start from 0, so they run 1 to sections. */
	Main(int sections, double fruit_threshhold) {
		pim = (PIM) new PIM().initPIM_number_of_sections_var(sections).initPIM_section_id_var(0).initPIM_fruit_threshhold_var(fruit_threshhold).buildBehavior(null, null);
		driver = (MQTTDriver) new MQTTDriver().buildBehavior(null, null);
		driver.getTo_pim_port().addListener(pim.getFrom_psm_port());
		// Every section sends on the root's one timer port, so each timer hears every section
		// and its id names the section whose timeout it reports.
		timers = new TimerJava[sections];
		for (int i = 0; i < sections; i++) {
			timers[i] = (TimerJava) new TimerJava().initTimerJava_id_var(i + 1).buildBehavior(null, null);
			pim.getTimer_port().addListener(timers[i].getTimer_port());
			timers[i].getTimer_port().addListener(pim.getTimer_port());
		}
	}

	/** Timers and driver go first: starting the PIM spawns the sections, which start their timers. */
	void start() {
		for (TimerJava timer : timers) {
			timer.init();
			timer.start();
		}
		driver.init();
		driver.start();
		pim.init();
		pim.start();
		// start() spawns the first section and the root's own thread the others: a message taken
		// before they are all there would miss them.
		while (pim.forks.size() < timers.length) Thread.onSpinWait();
	}

	/** Starts the parts joined to the broker; throws, with nothing started, when it cannot be reached. */
	void start(String broker) throws MqttException {
		MQTTConnector mqtt = new MQTTConnector(broker, driver);
		driver.registerOnMQTT(mqtt);
		start();
		mqtt.subscribe();
	}

	public static void main(String[] args) throws MqttException {
		int sections = args.length > 0 ? Integer.parseInt(args[0]) : 3;
		double fruit_threshhold = args.length > 1 ? Double.parseDouble(args[1]) : 0;
		String broker = args.length > 2 ? args[2] : "tcp://localhost:1883";
		Main main = new Main(sections, fruit_threshhold);
		main.pim.registerOnTo_psm((id, content) -> System.out.println("reply (id: " + id + ", content: " + content + ")"));
		main.start(broker);
	}
}
