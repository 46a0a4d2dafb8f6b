/*
 * Checks how PropertyParser.parse turns a separated string of key=value fields into Properties.
 */
package it.brilevik.gatemarket.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class PropertyParserTest {

	@Test
	void splitsFieldsAtTheSeparatorAndKeysAtTheFirstEquals() {
		// The empty field adds no key, hence size 4; D, lacking an equals sign, maps to an empty
		// value.
		Properties p = PropertyParser.parse("A=1;;B=x=y;C=;D", ';');
		assertEquals("1", p.getProperty("A"));
		assertEquals("x=y", p.getProperty("B"));
		assertEquals("", p.getProperty("C"));
		assertEquals("", p.getProperty("D"));
		assertEquals(4, p.size());
	}
}
