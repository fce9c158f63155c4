/*
 * Turns calls from other threads into timer events for a single Idle state whose handlers manage
 * one pending task on a daemon java.util.Timer. timer_start_via_timer and timer_cancel_via_timer
 * wrap their arguments in an event on timer_port and pass it to receive(), where the matching
 * handler runs. The scheduled task later runs on the Timer's own thread and sends the timeout with
 * the id given to initTimerJava_id_var. buildBehavior must run before any of these calls, since it
 * creates the port the events and handlers use.
 */
package org.velririo.generated;

import java.util.Timer;
import java.util.TimerTask;

import no.sintef.jasm.AtomicState;
import no.sintef.jasm.Component;
import no.sintef.jasm.CompositeState;
import no.sintef.jasm.Handler;
import no.sintef.jasm.Port;
import no.sintef.jasm.ext.Event;

import org.velririo.generated.api.ITimerJava_timer;
import org.velririo.generated.messages.Timer_cancelMessageType;
import org.velririo.generated.messages.Timer_startMessageType;
import org.velririo.generated.messages.Timer_timeoutMessageType;

/**
 * The stage timer of one section. timer_start arms a timeout after delay ms, replacing one still
 * pending, timer_cancel disarms it, and when it fires timer_timeout(id) is sent on the timer port.
 */
public class TimerJava extends Component implements ITimerJava_timer {

	@Override
	public synchronized void timer_start_via_timer(int TimerMsgs_timer_start_delay_var) {
		// The delay becomes the event's delay field, and tagging it with timer_port lets the
		// handlers registered for that port take it.
		Event _msg = timer_startType.instantiate(TimerMsgs_timer_start_delay_var);
		_msg.setPort(timer_port);
		// Being synchronized, two callers never push events through this component at the same
		// moment.
		receive(_msg);
	}
	
	@Override
	public synchronized void timer_cancel_via_timer() {
		Event _msg = timer_cancelType.instantiate();
		_msg.setPort(timer_port);
		receive(_msg);
	}
	
	/**
	 * Called from the Timer's thread when a task fires, not under this component's lock.
	 */
	private void sendTimer_timeout_via_timer(int TimerMsgs_timer_timeout_id_var) {
		timer_port.send(timer_timeoutType.instantiate(TimerMsgs_timer_timeout_id_var));
	}

	// Message types
	protected final Timer_startMessageType timer_startType = new Timer_startMessageType();
	protected final Timer_cancelMessageType timer_cancelType = new Timer_cancelMessageType();
	protected final Timer_timeoutMessageType timer_timeoutType = new Timer_timeoutMessageType();

	// Variables
	private int TimerJava_id_var;
	/**
	 * Returns this so the id can be set in the same chain that ends in buildBehavior.
	 */
	public TimerJava initTimerJava_id_var(int TimerJava_id_var) {
		this.TimerJava_id_var = TimerJava_id_var;
		return this;
	}
	
	/**
	 * The daemon thread does not keep the JVM alive, and this one thread runs every task of this
	 * component in turn.
	 */
	private final Timer timer = new Timer(true);
	/**
	 * The last task scheduled; null until the first start, and after a cancel it still holds the
	 * cancelled task.
	 */
	private TimerTask pending;
	
	// Ports
	private Port timer_port;
	
	public Port getTimer_port() {
		return timer_port;
	}
	
	// Behavior
	private CompositeState buildTimerJava_behaviorTimer() {
		//States
		AtomicState state_TimerJava_behaviorTimer_Idle = new AtomicState("Idle");
		
		//Handlers
		Handler timerStart = new Handler();
		timerStart.from(state_TimerJava_behaviorTimer_Idle);
		timerStart.event(timer_startType);
		timerStart.port(timer_port);
		timerStart.action((e) -> {
			Timer_startMessageType.Timer_startMessage timer_start = (Timer_startMessageType.Timer_startMessage) e;
			// A TimerTask cannot be scheduled twice, so a new one is made each time and the old
			// one is cancelled, leaving at most one timeout pending. Example: start(50), then
			// start(100) 20 ms later, gives a single timeout about 120 ms after the first call.
			if (pending != null) pending.cancel();
			pending = new TimerTask() {
				@Override
				public void run() {
					sendTimer_timeout_via_timer(TimerJava_id_var);
				}
			};
			// The delay is in milliseconds; java.util.Timer rejects a negative delay with
			// IllegalArgumentException.
			timer.schedule(pending, timer_start.delay);
		});
		
		Handler timerCancel = new Handler();
		timerCancel.from(state_TimerJava_behaviorTimer_Idle);
		timerCancel.event(timer_cancelType);
		timerCancel.port(timer_port);
		timerCancel.action((e) -> {
			// Cancelling a task that already ran or was already cancelled has no effect, so
			// repeated cancels are harmless.
			if (pending != null) pending.cancel();
		});
		
		
		// Both handlers leave from Idle and name no target, so this composite never leaves Idle.
		CompositeState state_TimerJava_behaviorTimer = new CompositeState("behaviorTimer");
		state_TimerJava_behaviorTimer.add(state_TimerJava_behaviorTimer_Idle);
		state_TimerJava_behaviorTimer.initial(state_TimerJava_behaviorTimer_Idle);
		
		return state_TimerJava_behaviorTimer;
		}
	

	@Override
	public Component buildBehavior(String session, Component root) {
		//Ports
		timer_port = new Port("timer", this);
		// Create behavior model.
		behavior = buildTimerJava_behaviorTimer();
		return this;
	}
}
