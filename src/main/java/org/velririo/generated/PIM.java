/*
 * Models plant growth for each section with a state machine built on the jasm Component API. A
 * root instance spawns one child PIM per section, and every instance shares the root's ports. The
 * root runs Plant_State: each entry to InitSections increments the section id, copies all
 * variables into a new PIM built as a "Section" session, and registers it with the root, until the
 * id reaches number_of_sections. Each section runs Running, where Germination and Seedling start a
 * timer on entry and cancel it on exit, and measurements from psm move the section between growth
 * and dying states. Guards accept only messages whose section_id or timer id matches the section's
 * own id. Each action records the new state name and replies with the id minus one; buildBehavior
 * must run before any message arrives, because it creates or binds the ports the handlers use.
 */
package org.velririo.generated;

import no.sintef.jasm.AtomicState;
import no.sintef.jasm.Component;
import no.sintef.jasm.CompositeState;
import no.sintef.jasm.Port;
import no.sintef.jasm.Transition;
import no.sintef.jasm.ext.Event;

import org.velririo.generated.api.IPIM_from_psm;
import org.velririo.generated.api.IPIM_timer;
import org.velririo.generated.api.IPIM_to_psmClient;
import org.velririo.generated.messages.MessagesMessageType;
import org.velririo.generated.messages.PromptMessageType;
import org.velririo.generated.messages.ReplyMessageType;
import org.velririo.generated.messages.Timer_cancelMessageType;
import org.velririo.generated.messages.Timer_startMessageType;
import org.velririo.generated.messages.Timer_timeoutMessageType;

/**
 * One class plays both roles, initializer and section. The inbound side goes through the from_psm
 * and timer interfaces, and the outbound side goes through registered clients and to_psm_port in
 * sendReply_via_to_psm.
 */
public class PIM extends Component implements IPIM_from_psm, IPIM_timer {

	private boolean debug = false;
	public boolean isDebug() {
		return debug;
	}
	
	public void setDebug(boolean b) {
		debug = b;
	}

	/**
	 * Builds one string with the instance name on the first line and each of the eleven variables
	 * after a tab. A fresh instance shows 0 for the numbers and null for the plant state.
	 */
	@Override
	public String toString() {
		String result = "instance " + getName() + "\n";
		result += "\tnumber_of_sections = " + PIM_number_of_sections_var ;
		result += "\tcurrent_plant_state = " + PIM_current_plant_state_var ;
		result += "\tcurrent_side_camera_height = " + PIM_current_side_camera_height_var ;
		result += "\tcurrent_light_green_pixel_count = " + PIM_current_light_green_pixel_count_var ;
		result += "\tcurrent_green_pixel_count = " + PIM_current_green_pixel_count_var ;
		result += "\tcurrent_dark_green_pixel_count = " + PIM_current_dark_green_pixel_count_var ;
		result += "\tcurrent_red_pixel_count = " + PIM_current_red_pixel_count_var ;
		result += "\tcurrent_white_pixel_count = " + PIM_current_white_pixel_count_var ;
		result += "\tcurrent_yellow_pixel_count = " + PIM_current_yellow_pixel_count_var ;
		result += "\tsection_id = " + PIM_section_id_var ;
		result += "\tfruit_threshhold = " + PIM_fruit_threshhold_var ;
		result += "";
		return result;
	}
	
	/**
	 * Wraps the timer id in a timeout event tagged with timer_port, so transitions bound to that
	 * port and to timer_timeoutType can match it, then hands it to receive. synchronized makes
	 * concurrent callers on one instance take turns.
	 */
	@Override
	public synchronized void timer_timeout_via_timer(int TimerMsgs_timer_timeout_id_var) {
		Event _msg = timer_timeoutType.instantiate(TimerMsgs_timer_timeout_id_var);
		_msg.setPort(timer_port);
		receive(_msg); 
	}
	
	/**
	 * Same path for psm measurements: the four fields become one messages event on from_psm_port.
	 * msg_type decides which transitions can fire, and since the guards call equals on it, a null
	 * type throws inside a guard.
	 */
	@Override
	public synchronized void messages_via_from_psm(int GeneralMsg_messages_section_id_var, String GeneralMsg_messages_msg_type_var, String GeneralMsg_messages_msg_txt_var, double GeneralMsg_messages_value_var) {
		Event _msg = messagesType.instantiate(GeneralMsg_messages_section_id_var, GeneralMsg_messages_msg_type_var, GeneralMsg_messages_msg_txt_var, GeneralMsg_messages_value_var);
		_msg.setPort(from_psm_port);
		receive(_msg); 
	}
	
	/**
	 * Called from the onEntry of Germination and Seedling with the delay each state waits before
	 * its timeout transition can fire.
	 */
	private void sendTimer_start_via_timer(int TimerMsgs_timer_start_delay_var) {
		timer_port.send(timer_startType.instantiate(TimerMsgs_timer_start_delay_var));
	}
	
	/**
	 * Called from the onExit of Germination and Seedling, so leaving either state by any
	 * transition cancels the timer started on entry.
	 */
	private void sendTimer_cancel_via_timer() {
		timer_port.send(timer_cancelType.instantiate());
	}
	
	/**
	 * Each reply goes out twice: first as a direct call on every registered client, then as a
	 * reply event on to_psm_port. The copy-on-write list iterates a snapshot, so a client
	 * registered during the loop is not called for this reply.
	 */
	private void sendReply_via_to_psm(int GeneralMsg_reply_id_var, String GeneralMsg_reply_content_var) {
		for (IPIM_to_psmClient client : to_psm_clients) client.reply_from_to_psm(GeneralMsg_reply_id_var, GeneralMsg_reply_content_var);
		to_psm_port.send(replyType.instantiate(GeneralMsg_reply_id_var, GeneralMsg_reply_content_var));
	}

	// Clients of to_psm, shared by the root with its sections
	private java.util.List<IPIM_to_psmClient> to_psm_clients = new java.util.concurrent.CopyOnWriteArrayList<>();
	/**
	 * A section replaces its own list with the root's in buildBehavior. Clients registered on the
	 * root therefore see replies from every section, and a client added to a section before that
	 * binding ends up in the discarded list.
	 */
	public void registerOnTo_psm(IPIM_to_psmClient client) {
		to_psm_clients.add(client);
	}

	// Message types
	protected final PromptMessageType promptType = new PromptMessageType();
	/**
	 * Each type creates events of one kind and is also the key passed to Transition.event.
	 * messagesType triggers every measurement transition, and timer_timeoutType triggers both
	 * timeout transitions.
	 */
	protected final MessagesMessageType messagesType = new MessagesMessageType();
	protected final ReplyMessageType replyType = new ReplyMessageType();
	protected final Timer_startMessageType timer_startType = new Timer_startMessageType();
	protected final Timer_cancelMessageType timer_cancelType = new Timer_cancelMessageType();
	protected final Timer_timeoutMessageType timer_timeoutType = new Timer_timeoutMessageType();

	// Variables
	private double PIM_current_yellow_pixel_count_var;
	public double getPIM_current_yellow_pixel_count_var() {
		return PIM_current_yellow_pixel_count_var;
	}
	public void setPIM_current_yellow_pixel_count_var(double PIM_current_yellow_pixel_count_var) {
		this.PIM_current_yellow_pixel_count_var = PIM_current_yellow_pixel_count_var;
	}
	/**
	 * The init variants return this so that InitSections can copy all eleven variables into a new
	 * instance in one chain.
	 */
	public PIM initPIM_current_yellow_pixel_count_var(double PIM_current_yellow_pixel_count_var) {
		this.PIM_current_yellow_pixel_count_var = PIM_current_yellow_pixel_count_var;
		return this;
	}
	
	/**
	 * Read only in the white_pixel_count branch of growingToFruiting, where the incoming value
	 * must exceed it.
	 */
	private double PIM_fruit_threshhold_var;
	public double getPIM_fruit_threshhold_var() {
		return PIM_fruit_threshhold_var;
	}
	public void setPIM_fruit_threshhold_var(double PIM_fruit_threshhold_var) {
		this.PIM_fruit_threshhold_var = PIM_fruit_threshhold_var;
	}
	public PIM initPIM_fruit_threshhold_var(double PIM_fruit_threshhold_var) {
		this.PIM_fruit_threshhold_var = PIM_fruit_threshhold_var;
		return this;
	}
	
	/**
	 * Holds the last state name written by a transition action. It starts as null and is copied
	 * into each new section as it stands at spawn time.
	 */
	private String PIM_current_plant_state_var;
	public String getPIM_current_plant_state_var() {
		return PIM_current_plant_state_var;
	}
	public void setPIM_current_plant_state_var(String PIM_current_plant_state_var) {
		this.PIM_current_plant_state_var = PIM_current_plant_state_var;
	}
	public PIM initPIM_current_plant_state_var(String PIM_current_plant_state_var) {
		this.PIM_current_plant_state_var = PIM_current_plant_state_var;
		return this;
	}
	
	/**
	 * Stored green count, set by any transition that accepts a green_pixel_count. It is the
	 * reference that growingDecline and dyingGrowingRecover compare new green counts against, and
	 * the white branch of growingToFruiting compares it with dark green.
	 */
	private double PIM_current_green_pixel_count_var;
	public double getPIM_current_green_pixel_count_var() {
		return PIM_current_green_pixel_count_var;
	}
	public void setPIM_current_green_pixel_count_var(double PIM_current_green_pixel_count_var) {
		this.PIM_current_green_pixel_count_var = PIM_current_green_pixel_count_var;
	}
	public PIM initPIM_current_green_pixel_count_var(double PIM_current_green_pixel_count_var) {
		this.PIM_current_green_pixel_count_var = PIM_current_green_pixel_count_var;
		return this;
	}
	
	private double PIM_current_white_pixel_count_var;
	public double getPIM_current_white_pixel_count_var() {
		return PIM_current_white_pixel_count_var;
	}
	public void setPIM_current_white_pixel_count_var(double PIM_current_white_pixel_count_var) {
		this.PIM_current_white_pixel_count_var = PIM_current_white_pixel_count_var;
	}
	public PIM initPIM_current_white_pixel_count_var(double PIM_current_white_pixel_count_var) {
		this.PIM_current_white_pixel_count_var = PIM_current_white_pixel_count_var;
		return this;
	}
	
	/**
	 * In the root this counts spawned sections. Each section keeps the value it had when spawned,
	 * for example 2 for the second, matches it against incoming ids, and replies with it minus
	 * one, here 1.
	 */
	private int PIM_section_id_var;
	public int getPIM_section_id_var() {
		return PIM_section_id_var;
	}
	public void setPIM_section_id_var(int PIM_section_id_var) {
		this.PIM_section_id_var = PIM_section_id_var;
	}
	public PIM initPIM_section_id_var(int PIM_section_id_var) {
		this.PIM_section_id_var = PIM_section_id_var;
		return this;
	}
	
	private double PIM_current_side_camera_height_var;
	public double getPIM_current_side_camera_height_var() {
		return PIM_current_side_camera_height_var;
	}
	public void setPIM_current_side_camera_height_var(double PIM_current_side_camera_height_var) {
		this.PIM_current_side_camera_height_var = PIM_current_side_camera_height_var;
	}
	public PIM initPIM_current_side_camera_height_var(double PIM_current_side_camera_height_var) {
		this.PIM_current_side_camera_height_var = PIM_current_side_camera_height_var;
		return this;
	}
	
	private double PIM_current_dark_green_pixel_count_var;
	public double getPIM_current_dark_green_pixel_count_var() {
		return PIM_current_dark_green_pixel_count_var;
	}
	public void setPIM_current_dark_green_pixel_count_var(double PIM_current_dark_green_pixel_count_var) {
		this.PIM_current_dark_green_pixel_count_var = PIM_current_dark_green_pixel_count_var;
	}
	public PIM initPIM_current_dark_green_pixel_count_var(double PIM_current_dark_green_pixel_count_var) {
		this.PIM_current_dark_green_pixel_count_var = PIM_current_dark_green_pixel_count_var;
		return this;
	}
	
	/**
	 * Reference for fruitingDecline, stored only when a red_pixel_count leads into Fruiting. If
	 * yellow or white led in, the copied value stays, which is 0 on a fresh root, so only a red
	 * count below 0 would trigger the decline.
	 */
	private double PIM_current_red_pixel_count_var;
	public double getPIM_current_red_pixel_count_var() {
		return PIM_current_red_pixel_count_var;
	}
	public void setPIM_current_red_pixel_count_var(double PIM_current_red_pixel_count_var) {
		this.PIM_current_red_pixel_count_var = PIM_current_red_pixel_count_var;
	}
	public PIM initPIM_current_red_pixel_count_var(double PIM_current_red_pixel_count_var) {
		this.PIM_current_red_pixel_count_var = PIM_current_red_pixel_count_var;
		return this;
	}
	
	/**
	 * Upper bound for the InitSections loop, read by both of its guards.
	 */
	private int PIM_number_of_sections_var;
	public int getPIM_number_of_sections_var() {
		return PIM_number_of_sections_var;
	}
	public void setPIM_number_of_sections_var(int PIM_number_of_sections_var) {
		this.PIM_number_of_sections_var = PIM_number_of_sections_var;
	}
	public PIM initPIM_number_of_sections_var(int PIM_number_of_sections_var) {
		this.PIM_number_of_sections_var = PIM_number_of_sections_var;
		return this;
	}
	
	private double PIM_current_light_green_pixel_count_var;
	public double getPIM_current_light_green_pixel_count_var() {
		return PIM_current_light_green_pixel_count_var;
	}
	public void setPIM_current_light_green_pixel_count_var(double PIM_current_light_green_pixel_count_var) {
		this.PIM_current_light_green_pixel_count_var = PIM_current_light_green_pixel_count_var;
	}
	public PIM initPIM_current_light_green_pixel_count_var(double PIM_current_light_green_pixel_count_var) {
		this.PIM_current_light_green_pixel_count_var = PIM_current_light_green_pixel_count_var;
		return this;
	}
	
	// Ports
	private Port timer_port;
	/**
	 * All three are null until buildBehavior runs. In a section they are the root's Port objects,
	 * so every section sends and receives on the same ports.
	 */
	private Port to_psm_port;
	private Port from_psm_port;
	
	public Port getTimer_port() {
		return timer_port;
	}
	public Port getTo_psm_port() {
		return to_psm_port;
	}
	public Port getFrom_psm_port() {
		return from_psm_port;
	}
	
	// Behavior
	private CompositeState buildPIM_Plant_State() {
		//States
		AtomicState state_PIM_Plant_State_InitSections = new AtomicState("InitSections");
		// The increment comes before the copy, so the new section gets the incremented id. With id
		// starting at 0 and number_of_sections 3, entries spawn sections 1, 2 and 3, after which 3
		// >= 3 selects initSectionsDone. Entry spawns once before any guard is checked, so 0
		// sections still yields section 1.
		state_PIM_Plant_State_InitSections.onEntry(() -> {
			PIM_section_id_var = (getPIM_section_id_var() + 1);
			System.out.println("Initializing Section with ID: " + getPIM_section_id_var());
			// The copy is taken at spawn time, so later changes in the root do not reach sections
			// already spawned. buildBehavior with this as root binds the section to the root's
			// ports and client list and gives it the Section machine.
			Component Section = new PIM().initPIM_current_yellow_pixel_count_var(this.PIM_current_yellow_pixel_count_var).initPIM_fruit_threshhold_var(this.PIM_fruit_threshhold_var).initPIM_current_plant_state_var(this.PIM_current_plant_state_var).initPIM_current_green_pixel_count_var(this.PIM_current_green_pixel_count_var).initPIM_current_white_pixel_count_var(this.PIM_current_white_pixel_count_var).initPIM_section_id_var(this.PIM_section_id_var).initPIM_current_side_camera_height_var(this.PIM_current_side_camera_height_var).initPIM_current_dark_green_pixel_count_var(this.PIM_current_dark_green_pixel_count_var).initPIM_current_red_pixel_count_var(this.PIM_current_red_pixel_count_var).initPIM_number_of_sections_var(this.PIM_number_of_sections_var).initPIM_current_light_green_pixel_count_var(this.PIM_current_light_green_pixel_count_var).buildBehavior("Section", this);
			// When this instance is itself a session, the new section goes to its root, so every
			// section hangs off one root.
			Component root = (this.root == null) ? this : this.root;
			root.addSession(Section);
		});
		
		AtomicState state_PIM_Plant_State_InitCompleted = new AtomicState("InitCompleted");
		// The initializer stays here once every section has been spawned. The sections live on
		// as sessions of the root, which hands each message on to them.
		
		
		//Transitions
		Transition initSectionsLoop = new Transition();
		// Leaving and re-entering InitSections is what runs the entry action again. No event is
		// set on either transition, so the two guards alone decide which one fires.
		initSectionsLoop.from(state_PIM_Plant_State_InitSections).to(state_PIM_Plant_State_InitSections);
		// Loop guard and done guard are mutually exclusive for any id. If the id already exceeds
		// number_of_sections after entry (for example 0 sections, id 1), the done guard holds.
		initSectionsLoop.guard((e) -> getPIM_section_id_var() < getPIM_number_of_sections_var());
		
		Transition initSectionsDone = new Transition();
		initSectionsDone.from(state_PIM_Plant_State_InitSections).to(state_PIM_Plant_State_InitCompleted);
		initSectionsDone.guard((e) -> getPIM_section_id_var() >= getPIM_number_of_sections_var());
		
		
		// Plant_State is only built for the root, where session is null; sections get the Section
		// machine instead and never enter it.
		CompositeState state_PIM_Plant_State = new CompositeState("Plant_State");
		state_PIM_Plant_State.onEntry(() -> {});
		state_PIM_Plant_State.add(state_PIM_Plant_State_InitSections);
		state_PIM_Plant_State.add(state_PIM_Plant_State_InitCompleted);
		state_PIM_Plant_State.initial(state_PIM_Plant_State_InitSections);
		
		return state_PIM_Plant_State;
		}
	
	private CompositeState buildPIM_Plant_State_Section() {
		//States
		CompositeState state_PIM_Plant_State_Section_Running = buildPIM_Plant_State_Section_Running();
		
		// Wraps Running with nothing else beside it, so a section starts in Running and therefore
		// in Germination.
		CompositeState state_PIM_Plant_State_Section = new CompositeState("Section");
		state_PIM_Plant_State_Section.add(state_PIM_Plant_State_Section_Running);
		state_PIM_Plant_State_Section.initial(state_PIM_Plant_State_Section_Running);
		
		return state_PIM_Plant_State_Section;
		}
	
	private CompositeState buildPIM_Plant_State_Section_Running() {
		//States
		AtomicState state_PIM_Plant_State_Section_Running_Germination = new AtomicState("Germination");
		// germinationTimeout can fire only after this start. A measurement that moves the section
		// to Seedling first cancels the timer through onExit.
		state_PIM_Plant_State_Section_Running_Germination.onEntry(() -> {
			sendTimer_start_via_timer(864000000);
		});
		state_PIM_Plant_State_Section_Running_Germination.onExit(() -> {
			sendTimer_cancel_via_timer();
		});
		
		AtomicState state_PIM_Plant_State_Section_Running_Seedling = new AtomicState("Seedling");
		// Seedling starts its own timer with a larger delay value. Coming back from
		// Dying_During_Germination_or_Seedling re-enters Seedling, which starts a fresh timer.
		state_PIM_Plant_State_Section_Running_Seedling.onEntry(() -> {
			sendTimer_start_via_timer(1209600000);
		});
		state_PIM_Plant_State_Section_Running_Seedling.onExit(() -> {
			sendTimer_cancel_via_timer();
		});
		
		// Growing and Fruting start no timer, so from these states only measurements move the
		// section.
		AtomicState state_PIM_Plant_State_Section_Running_Growing = new AtomicState("Growing");
		
		AtomicState state_PIM_Plant_State_Section_Running_Fruting = new AtomicState("Fruting");
		
		// Neither dying state has an entry action. The section stays there until a matching
		// measurement moves it back.
		AtomicState state_PIM_Plant_State_Section_Running_Dying_During_Germination_or_Seedling = new AtomicState("Dying_During_Germination_or_Seedling");
		
		AtomicState state_PIM_Plant_State_Section_Running_Dying_During_Growing_or_Fruiting = new AtomicState("Dying_During_Growing_or_Fruiting");
		
		
		//Transitions
		Transition germinationTimeout = new Transition();
		germinationTimeout.from(state_PIM_Plant_State_Section_Running_Germination).to(state_PIM_Plant_State_Section_Running_Dying_During_Germination_or_Seedling);
		germinationTimeout.event(timer_timeoutType);
		// Every section listens on the root's timer port, so the id check keeps a timeout carrying
		// another section's id from moving this one.
		germinationTimeout.guard((e) -> {
			Timer_timeoutMessageType.Timer_timeoutMessage timer_timeout = (Timer_timeoutMessageType.Timer_timeoutMessage) e;
			return (timer_timeout.id == getPIM_section_id_var());
		});
		germinationTimeout.port(timer_port);
		// The reply id is the section id minus one, so section 1 reports as 0.
		germinationTimeout.action((e) -> {
			PIM_current_plant_state_var = "Dying_During_Germination";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		Transition germinationToSeedling = new Transition();
		germinationToSeedling.from(state_PIM_Plant_State_Section_Running_Germination).to(state_PIM_Plant_State_Section_Running_Seedling);
		germinationToSeedling.event(messagesType);
		germinationToSeedling.guard((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			// Any of the four measurements passes, if it is for this section and above 0.
			return ((messages.msg_type.equals("side_camera_height") || messages.msg_type.equals("light_green_pixel_count") || messages.msg_type.equals("green_pixel_count") || messages.msg_type.equals("dark_green_pixel_count")) && messages.section_id == getPIM_section_id_var() && messages.value > 0);
		});
		germinationToSeedling.port(from_psm_port);
		// At most one branch matches, because the guard admitted exactly one of the four types.
		// The other stored values keep what they had.
		germinationToSeedling.action((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			if (messages.msg_type.equals("side_camera_height")) {
				PIM_current_side_camera_height_var = messages.value;
			}
			if (messages.msg_type.equals("light_green_pixel_count")) {
				PIM_current_light_green_pixel_count_var = messages.value;
			}
			if (messages.msg_type.equals("green_pixel_count")) {
				PIM_current_green_pixel_count_var = messages.value;
			}
			if (messages.msg_type.equals("dark_green_pixel_count")) {
				PIM_current_dark_green_pixel_count_var = messages.value;
			}
			PIM_current_plant_state_var = "Seedling";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		Transition seedlingTimeout = new Transition();
		seedlingTimeout.from(state_PIM_Plant_State_Section_Running_Seedling).to(state_PIM_Plant_State_Section_Running_Dying_During_Germination_or_Seedling);
		seedlingTimeout.event(timer_timeoutType);
		seedlingTimeout.guard((e) -> {
			Timer_timeoutMessageType.Timer_timeoutMessage timer_timeout = (Timer_timeoutMessageType.Timer_timeoutMessage) e;
			return (timer_timeout.id == getPIM_section_id_var());
		});
		seedlingTimeout.port(timer_port);
		// Leads to the same dying state and writes the same state string as germinationTimeout.
		seedlingTimeout.action((e) -> {
			PIM_current_plant_state_var = "Dying_During_Germination";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		Transition seedlingToGrowing = new Transition();
		seedlingToGrowing.from(state_PIM_Plant_State_Section_Running_Seedling).to(state_PIM_Plant_State_Section_Running_Growing);
		seedlingToGrowing.event(messagesType);
		seedlingToGrowing.guard((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			// As in Germination, the measurement must be for this section and above 0.
			// side_camera_height is not accepted here.
			return ((messages.msg_type.equals("light_green_pixel_count") || messages.msg_type.equals("green_pixel_count") || messages.msg_type.equals("dark_green_pixel_count")) && messages.section_id == getPIM_section_id_var() && messages.value > 0);
		});
		seedlingToGrowing.port(from_psm_port);
		// Only the count whose type passed is replaced. The others keep their values from
		// Germination or from the copy made at spawn time.
		seedlingToGrowing.action((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			if (messages.msg_type.equals("light_green_pixel_count")) {
				PIM_current_light_green_pixel_count_var = messages.value;
			}
			if (messages.msg_type.equals("green_pixel_count")) {
				PIM_current_green_pixel_count_var = messages.value;
			}
			if (messages.msg_type.equals("dark_green_pixel_count")) {
				PIM_current_dark_green_pixel_count_var = messages.value;
			}
			PIM_current_plant_state_var = "Growing";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		Transition growingDecline = new Transition();
		growingDecline.from(state_PIM_Plant_State_Section_Running_Growing).to(state_PIM_Plant_State_Section_Running_Dying_During_Growing_or_Fruiting);
		growingDecline.event(messagesType);
		growingDecline.guard((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			// Decline means this section's green count has fallen below the stored green count.
			// The incoming value is then stored as the new green count.
			return (messages.msg_type.equals("green_pixel_count") && messages.section_id == getPIM_section_id_var() && messages.value < getPIM_current_green_pixel_count_var());
		});
		growingDecline.port(from_psm_port);
		// Storing the lower value makes it the new reference, so a later green reading must fall
		// below it for dyingGrowingRecover to fire.
		growingDecline.action((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			PIM_current_green_pixel_count_var = messages.value;
			PIM_current_plant_state_var = "Dying_During_Growing";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		Transition growingToFruiting = new Transition();
		growingToFruiting.from(state_PIM_Plant_State_Section_Running_Growing).to(state_PIM_Plant_State_Section_Running_Fruting);
		growingToFruiting.event(messagesType);
		growingToFruiting.guard((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			// For this section: red, yellow, or white above the threshold. The white branch also
			// needs the stored dark green count to exceed the stored green count.
			return (messages.section_id == getPIM_section_id_var() && (messages.msg_type.equals("red_pixel_count") || messages.msg_type.equals("yellow_pixel_count") || (messages.msg_type.equals("white_pixel_count") && messages.value > getPIM_fruit_threshhold_var() && getPIM_current_dark_green_pixel_count_var() > getPIM_current_green_pixel_count_var())));
		});
		growingToFruiting.port(from_psm_port);
		// The stored count depends on the type that passed. For example, a yellow_pixel_count of
		// 12 stores 12 as yellow and leaves red as it was, and that red value is what
		// fruitingDecline later compares against.
		growingToFruiting.action((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			if (messages.msg_type.equals("red_pixel_count")) {
				PIM_current_red_pixel_count_var = messages.value;
			}
			if (messages.msg_type.equals("yellow_pixel_count")) {
				PIM_current_yellow_pixel_count_var = messages.value;
			}
			if (messages.msg_type.equals("white_pixel_count")) {
				PIM_current_white_pixel_count_var = messages.value;
			}
			PIM_current_plant_state_var = "Fruiting";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		Transition fruitingDecline = new Transition();
		fruitingDecline.from(state_PIM_Plant_State_Section_Running_Fruting).to(state_PIM_Plant_State_Section_Running_Dying_During_Growing_or_Fruiting);
		fruitingDecline.event(messagesType);
		// Only red readings for this section count here. A reading equal to or above the stored
		// red leaves the section in Fruting without any reply.
		fruitingDecline.guard((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			return (messages.section_id == getPIM_section_id_var() && messages.msg_type.equals("red_pixel_count") && messages.value < getPIM_current_red_pixel_count_var());
		});
		fruitingDecline.port(from_psm_port);
		fruitingDecline.action((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			PIM_current_red_pixel_count_var = messages.value;
			PIM_current_plant_state_var = "Dying_During_Fruting";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		Transition dyingSeedlingRecover = new Transition();
		// Uses the same guard and the same storing as germinationToSeedling, and returns to
		// Seedling, which restarts the seedling timer.
		dyingSeedlingRecover.from(state_PIM_Plant_State_Section_Running_Dying_During_Germination_or_Seedling).to(state_PIM_Plant_State_Section_Running_Seedling);
		dyingSeedlingRecover.event(messagesType);
		dyingSeedlingRecover.guard((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			return ((messages.msg_type.equals("side_camera_height") || messages.msg_type.equals("light_green_pixel_count") || messages.msg_type.equals("green_pixel_count") || messages.msg_type.equals("dark_green_pixel_count")) && messages.section_id == getPIM_section_id_var() && messages.value > 0);
		});
		dyingSeedlingRecover.port(from_psm_port);
		dyingSeedlingRecover.action((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			if (messages.msg_type.equals("side_camera_height")) {
				PIM_current_side_camera_height_var = messages.value;
			}
			if (messages.msg_type.equals("light_green_pixel_count")) {
				PIM_current_light_green_pixel_count_var = messages.value;
			}
			if (messages.msg_type.equals("green_pixel_count")) {
				PIM_current_green_pixel_count_var = messages.value;
			}
			if (messages.msg_type.equals("dark_green_pixel_count")) {
				PIM_current_dark_green_pixel_count_var = messages.value;
			}
			PIM_current_plant_state_var = "Seedling";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		Transition dyingGrowingRecover = new Transition();
		// Back to Growing on a green count for this section that is below the stored one. The
		// value is stored as the new reference, as in growingDecline.
		dyingGrowingRecover.from(state_PIM_Plant_State_Section_Running_Dying_During_Growing_or_Fruiting).to(state_PIM_Plant_State_Section_Running_Growing);
		dyingGrowingRecover.event(messagesType);
		dyingGrowingRecover.guard((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			return (messages.section_id == getPIM_section_id_var() && messages.msg_type.equals("green_pixel_count") && messages.value < getPIM_current_green_pixel_count_var());
		});
		dyingGrowingRecover.port(from_psm_port);
		dyingGrowingRecover.action((e) -> {
			MessagesMessageType.MessagesMessage messages = (MessagesMessageType.MessagesMessage) e;
			PIM_current_green_pixel_count_var = messages.value;
			PIM_current_plant_state_var = "Growing";
			sendReply_via_to_psm((getPIM_section_id_var() - 1), getPIM_current_plant_state_var());
		});
		
		
		CompositeState state_PIM_Plant_State_Section_Running = new CompositeState("Running");
		state_PIM_Plant_State_Section_Running.add(state_PIM_Plant_State_Section_Running_Germination);
		state_PIM_Plant_State_Section_Running.add(state_PIM_Plant_State_Section_Running_Seedling);
		state_PIM_Plant_State_Section_Running.add(state_PIM_Plant_State_Section_Running_Growing);
		state_PIM_Plant_State_Section_Running.add(state_PIM_Plant_State_Section_Running_Fruting);
		state_PIM_Plant_State_Section_Running.add(state_PIM_Plant_State_Section_Running_Dying_During_Germination_or_Seedling);
		state_PIM_Plant_State_Section_Running.add(state_PIM_Plant_State_Section_Running_Dying_During_Growing_or_Fruiting);
		// Running is marked to keep history, so a re-entry resumes the substate it last held
		// rather than Germination.
		state_PIM_Plant_State_Section_Running.keepHistory(true);
		state_PIM_Plant_State_Section_Running.initial(state_PIM_Plant_State_Section_Running_Germination);
		
		return state_PIM_Plant_State_Section_Running;
		}
	

	/**
	 * A null session builds the initializer machine, and "Section" builds the section machine. Any
	 * other session name leaves behavior unassigned here. Returns this so the call can end an init
	 * chain, as in InitSections.
	 */
	@Override
	public Component buildBehavior(String session, Component root) {
		// A null root means this is the top instance, which owns new ports. Otherwise it shares
		// the root's ports, so events arriving at the root use the same Port objects its sections
		// are bound to.
		if (root == null) {
		//Ports
		timer_port = new Port("timer", this);
		to_psm_port = new Port("to_psm", this);
		from_psm_port = new Port("from_psm", this);
		} else {
		// Bind root ports.
		timer_port = ((PIM)root).timer_port;
		to_psm_port = ((PIM)root).to_psm_port;
		from_psm_port = ((PIM)root).from_psm_port;
		// Sharing the list means a reply from any section reaches every client registered on the
		// root.
		to_psm_clients = ((PIM)root).to_psm_clients;
		}
		// Create behavior model.
		if (session == null) behavior = buildPIM_Plant_State();
		else if ("Section".equals(session)) behavior = buildPIM_Plant_State_Section();
		return this;
	}
}
