/*
 * Checks the three fixed-width record parsers by building lines column by column and asserting
 * which field each slice lands in. Padding spaces are expected to be trimmed and decimal columns
 * read as doubles. A non-digit in a numeric column is expected to throw NumberFormatException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class RecordParsersTest {

	/**
	 * The lines are joined with \n and no trailing newline, so the last line ends at the end of
	 * input.
	 */
	private static BufferedReader lines(String... l) {
		return new BufferedReader(new StringReader(String.join("\n", l)));
	}

	/**
	 * Only the three-character quantity and the eight-digit date vary between records; widths must
	 * stay fixed, or every later field shifts.
	 */
	private static String full(String date, String quantity) {
		return "FIB   IDX  FUTFA" + quantity + "00001234.50" + "00001300.00" + "00001200.00" + "0000000001250.25" + "M"
				+ "00001249.00" + "00001251.00" + "EU" + "000000000150.00" + "07" + "000000042" + "000000009" + "0000011"
				+ date + "0000077";
	}

	/**
	 * The sign follows the digits, as the long records carry it.
	 */
	private static String value(String v, char sign) {
		return v + sign;
	}

	private static String longLine(char type) {
		StringBuilder sb = new StringBuilder("20240315" + type + "MIB   " + "0012" + "03" + "0000000100.50" + "K" + "DESCRIPTION " + "00000099.00");
		// Only the first value carries a minus, expected back as -1.5; values 2 to 11 are +2.00.
		sb.append(value("00000001.50", '-'));
		for (int i = 2; i <= 11; i++)
			sb.append(value("00000002.00", '+'));
		return sb.append("00005").append("000006").append("0000007").toString();
	}

	private static Calendar day(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	@Test
	void fullRecordsLandInTheirFieldsAndAZeroDateIsNull() {
		// The second record's all-zero date is expected to become null rather than a date.
		List records = ParserFactory.create().parse(lines(full("20240315", "010"), full("00000000", "011"))).getRecords();
		assertEquals(2, records.size());
		ParsedRecord r = (ParsedRecord) records.get(0);
		assertEquals("FIB", r.getSymbol());
		assertEquals("IDX", r.getCategory());
		assertEquals("FUT", r.getSubcategory());
		assertEquals('F', r.getTypeCode().charValue());
		assertEquals(10, r.getQuantityA().intValue());
		assertEquals(1234.5, r.getPriceOpen(), 0);
		assertEquals(1250.25, r.getPriceClose(), 0);
		assertEquals('M', r.getMarker().charValue());
		assertEquals(1251.0, r.getAsk(), 0);
		assertEquals("EU", r.getCurrency());
		assertEquals(42, r.getLongCount().intValue());
		assertEquals(11, r.getTradeCount().intValue());
		assertEquals(15, day(r.getDate()).get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.MARCH, day(r.getDate()).get(Calendar.MONTH));
		assertEquals(77, r.getSequence().intValue());
		assertNull(((ParsedRecord) records.get(1)).getDate());
		// A letter inside the quantity column makes parsing throw.
		assertThrows(NumberFormatException.class, () -> ParserFactory.create().parse(lines(full("20240315", "1x0"))));
	}

	@Test
	void shortRecordsLandInTheirFields() {
		String line = "20240315" + "C" + "CALL MIB    " + "MIB   " + "202406" + "0000030000.00" + "C" + "0000000125.50" + "005" + "000123" + "0004567";
		// PUT plus a space replaces CALL, so the line keeps its width.
		List records = ShortParserFactory.create().parse(lines(line, line.replace("CALL", "PUT "))).getRecords();
		ShortRecord r = (ShortRecord) records.get(0);
		assertEquals(2, records.size());
		assertEquals("CALL MIB", r.getDescription());
		assertEquals("MIB", r.getSymbol());
		assertEquals(Calendar.JUNE, day(r.getExpiryDate()).get(Calendar.MONTH));
		// The six-digit expiry is expected to become the first day of its month.
		assertEquals(1, day(r.getExpiryDate()).get(Calendar.DAY_OF_MONTH));
		assertEquals(30000.0, r.getStrike(), 0);
		assertEquals(125.5, r.getPremium(), 0);
		assertEquals(123, r.getOpenInterest().intValue());
		assertEquals(4567, r.getVolume().intValue());
		assertThrows(NumberFormatException.class, () -> ShortParserFactory.create().parse(lines(line.replace("0004567", "00045x7"))));
	}

	@Test
	void longRecordsApplySignsAndTypeFLeavesCountsEmpty() {
		// The two lines differ only in the type character after the date.
		List records = LongParserFactory.create().parse(lines(longLine('A'), longLine('F'))).getRecords();
		LongRecord a = (LongRecord) records.get(0);
		assertEquals("MIB", a.getSymbol());
		assertEquals(12, a.getCountA().intValue());
		assertEquals(3, a.getCountB().intValue());
		assertEquals(100.5, a.getAmount(), 0);
		assertEquals("DESCRIPTION", a.getDescription());
		assertEquals(-1.5, a.getValue1(), 0);
		assertEquals(2.0, a.getValue11(), 0);
		assertEquals(5, a.getCount().intValue());
		assertEquals(7, a.getCountD().intValue());
		LongRecord f = (LongRecord) records.get(1);
		// Type F leaves the two counts and the amount null, though their columns hold digits,
		// while amountB is still read.
		assertNull(f.getCountA());
		assertNull(f.getCountB());
		assertNull(f.getAmount());
		assertEquals(99.0, f.getAmountB(), 0);
		// "00x2" in the count column makes parsing throw.
		assertThrows(NumberFormatException.class, () -> LongParserFactory.create().parse(lines(longLine('A').replace("0012", "00x2"))));
	}
}
