package org.jdesktop.swingx.plaf.basic;

import java.util.Calendar;

import javax.swing.JComponent;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.decorator.CompoundHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * Rendering handler which extends BasicCalendarRenderingHandler to include
 * {@link Highlighter} support.
 */
public class HighlightingRenderingHandler extends BasicCalendarRenderingHandler {

    /**
     * A single DateHighlighter is shared by all cells. It is reconfigured for each cell, so it
     * only describes the cell currently being rendered.
     */
    private DateHighlighter highlighterCache;

    private CompoundHighlighter compoundHighlighter;

    
    /**
     * Sets the Highlighters, which are used to decorate (modify) cell rendering.
     *
     * @param highlighters a vararg array of highlighters to use for cell
     *                     decoration
     */
    public void setHighlighters(Highlighter... highlighters) {
    	// This replaces the whole set of highlighters; addHighlighters appends to it.
    	getCompoundHighlighter().setHighlighters(highlighters);
    }

    /**
     * Adds an array of {@link Highlighter}s to this renderer.
     *
     * @param highlighters vararg array of highlighters to register.
     */
    public void addHighlighters(Highlighter... highlighters) {
        for (Highlighter hl : highlighters) {
        	getCompoundHighlighter().addHighlighter(hl);
        }
    }

    /**
     * {@inheritDoc}<p>
     *
     * Overridden to apply highlighters.
     */
    @Override
    public JComponent prepareRenderingComponent(JXMonthView monthView, Calendar date, CalendarState state) {
        JComponent renderingComponent = super.prepareRenderingComponent(monthView, date, state);
        // The base component is prepared first and then decorated in place. The cast relies on
        // highlight returning a JComponent.
        return (JComponent) getCompoundHighlighter().highlight(
        		renderingComponent, 
                getHighlighter(monthView, date, state));
    }


    /**
     * Returns the container of highlighters used to decorate CalendarState with. 
     * This implementation lazy-creates a compound highlighter instance and 
     * returns this instance at successive calls. 
     * 
     * @return the CompoundHighlighter used to decorate cell rendering of this 
     *   factory.
     */
    protected CompoundHighlighter getCompoundHighlighter() {
        if (compoundHighlighter == null) {
            // It starts with an empty array, so adding, setting and highlighting all work before
            // any highlighter is registered.
            compoundHighlighter = new CompoundHighlighter(
                    new Highlighter[0]);
        }
        return compoundHighlighter;
    }


    /**
     * Returns the lazily created DateHighlighter configured for the given
     * date cell, passed to the CompoundHighlighter.
     * 
     * 
     * @param monthView the monthView to apply highlighter to
     * @param date the date to render
     * @param state the properties of the date cell
     * @return a DateHighlighter matching to the given properties 
     */
    protected DateHighlighter getHighlighter(JXMonthView monthView, Calendar date, CalendarState state) {
        if (highlighterCache == null) {
            // The cache is built from the first monthView passed in, and later calls reuse it even
            // for another monthView.
            highlighterCache = new DateHighlighter(monthView);
        }
        return highlighterCache.configure(date, state);
    }
    
}
