/*
 * Plots values as a line graph over horizontal reference lines: addValue appends a value and its
 * date under a lock and repaints, and paintComponent draws from a copy of the values taken under
 * the same lock. The scale always includes zero and every line and value; x comes only from each
 * value's index, and the dates are not drawn.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import unnamed.ValueLine;

/**
 * A graph of values over time (a portfolio's margin) against horizontal limit lines: the header
 * and title on top, the values joined in the order they came, the scale fitting lines and values.
 */
public class GraphView extends JPanel {

	private String title = "";
	private String header = "";
	private List lines = new ArrayList();
	private final List values = new ArrayList();

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	public void setHeader(String header) {
		this.header = header;
		repaint();
	}

	public void setLines(List<ValueLine> lines) {
		this.lines = new ArrayList(lines);
		repaint();
	}

	public void addValue(double value, Date date) {
		synchronized (values) {
			values.add(new Object[] { Double.valueOf(value), date });
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.BLACK);
		g.drawString(header, 10, 15);
		g.drawString(title, 10, 30);
		List points;
		synchronized (values) {
			points = new ArrayList(values);
		}
		// Starting both at 0 keeps zero on the scale: values 50 and 80 give min 0 and max 80, not
		// min 50.
		double min = 0, max = 0;
		for (Iterator i = lines.iterator(); i.hasNext();) {
			double v = ((ValueLine) i.next()).value;
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		for (Iterator i = points.iterator(); i.hasNext();) {
			double v = ((Double) ((Object[]) i.next())[0]).doubleValue();
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		int top = 40, bottom = getHeight() - 10, left = 10, right = getWidth() - 10;
		// Zero spread falls back to 1; otherwise 10% headroom is added: max 100 gives range 110,
		// so with top 40 and bottom 140 the value 100 lands at y 140 - 90 = 50.
		double range = max - min == 0 ? 1 : (max - min) * 1.1;
		for (Iterator i = lines.iterator(); i.hasNext();) {
			ValueLine l = (ValueLine) i.next();
			int y = bottom - (int) ((l.value - min) / range * (bottom - top));
			g.setColor(l.color);
			g.drawLine(left, y, right, y);
			g.drawString(String.valueOf(l.value), left, y - 2);
		}
		g.setColor(Color.BLUE);
		int px = -1, py = -1;
		for (int i = 0; i < points.size(); i++) {
			double v = ((Double) ((Object[]) points.get(i))[0]).doubleValue();
			// Points are spaced evenly by index: three points on a 210-wide panel fall at x 10,
			// 105 and 200; a single point sits at the left edge.
			int x = left + (points.size() == 1 ? 0 : i * (right - left) / (points.size() - 1));
			int y = bottom - (int) ((v - min) / range * (bottom - top));
			g.fillOval(x - 2, y - 2, 5, 5);
			if (px >= 0)
				g.drawLine(px, py, x, y);
			px = x;
			py = y;
		}
	}
}
