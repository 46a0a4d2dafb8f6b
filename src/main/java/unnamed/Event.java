package unnamed;

/**
 * An event of the client session that tools react to, named by its type.
 */
public class Event {

	private final String type;

	public Event(String type) {
		// The type is fixed here and is the event's only content.
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
