package unnamed;

import java.awt.Color;

/**
 * A horizontal line of a GraphView at a value, in a colour.
 */
public class ValueLine {

	public final double value;
	public final Color color;

	/**
	 * Both fields are final; a changed line needs a new ValueLine.
	 */
	public ValueLine(double value, Color color) {
		this.value = value;
		this.color = color;
	}
}
