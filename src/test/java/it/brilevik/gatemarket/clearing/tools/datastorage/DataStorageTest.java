/*
 * Starts one client as bob against the in-JVM server and then checks two things. The first is
 * DataStorage's static lookups. The second is that a position change the server pushes updates the
 * subscribed row map that the table already holds.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.core.ClientFixture;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The clearing data the client loads at its start (ClientMain.start as user bob, member of ABI
 * 99001 which manages 99003) from the stand-in server in this JVM.
 */
class DataStorageTest extends ClientFixture {

	/**
	 * Both tests share this single start, so they read the same DataStorage instance and the same
	 * data components.
	 */
	@BeforeAll
	static void startClient() throws Exception {
		start(server, "bob");
	}

	@Test
	void answersTheStaticLookupsFromTheServer() {
		DataStorage s = DataStorage.getInstance();
		assertEquals("99001", s.getAbiCode());
		assertEquals("[99003]", s.getManagedAbiCodes("99001").toString());
		assertEquals("[IDEM, IDEX, MTA]", s.getMarkets().toString());
		assertEquals("[IDEM, MTA]", s.getMarkets("99001", false).toString());
		// With the flag set the result matches getMarkets() and adds IDEX, the market where 99003
		// has sub-account G01.
		assertEquals("[IDEM, IDEX, MTA]", s.getMarkets("99001", true).toString());
		assertEquals("IDEM", s.getDefaultMarketId());
		assertEquals("MTA", s.getMarket("MTA").getMarketType());
		assertEquals("[ENI, FIB, MIBO]", s.getSymbols("IDEM").toString());
		assertEquals("[ENI, ISP]", s.getMtaSymbols("MTA").toString());
		// MTA symbols come only from getMtaSymbols, so getSymbols for MTA is empty.
		assertEquals("[]", s.getSymbols("MTA").toString());
		assertEquals("[ENI, FIB, ISP, MIBO, PWB]", s.getAllSymbols().toString());
		assertEquals("[INDEX, STOCK]", s.getProductGroupsByMarket("IDEM").toString());
		assertEquals("[SHARES, STOCK]", s.getProductGroupsBySymbol("ENI").toString());
		assertEquals("[H01, H02]", s.getSubAccounts("IDEM", "99001", "P").toString());
		assertEquals("[G01]", s.getSubAccounts("IDEX", "99003", "P").toString());
		// 99002 is not a managed code of 99001, and the call answers with an empty list rather
		// than null.
		assertEquals("[]", s.getSubAccounts("IDEM", "99002", "P").toString());
	}

	@Test
	void holdsTheSubscribedRowsByKeyAndUpdatesAChangedPositionInPlace() throws Exception {
		PositionsTableModel series = DataComponentFactory.getDataComponent("SubscribeSeries").getTableModel();
		PositionsTableModel positions = DataComponentFactory.getDataComponent("SubscribePositions").getTableModel();
		// Record keys are the key fields, each followed by a backslash: market, then ISIN.
		Map call = DataComponentFactory.getDataComponent("SubscribeSeries").getDataStore().getRecord("IDEM\\IT0009900011\\");
		assertEquals("MIBO 202606 C 33000", call.get("SeriesId"));
		assertEquals("34250", call.get("UnderlyingPrice"));
		assertEquals(14, series.getRowCount());
		assertEquals(9, positions.getRowCount());
		// Position keys run market, account type, ABI code, ISIN, sub-account.
		String key = "IDEM\\P\\99001\\IT0009900011\\H01\\";
		Map row = DataComponentFactory.getDataComponent("SubscribePositions").getDataStore().getRecord(key);
		assertEquals("10", row.get("CurrentLong"));
		assertEquals("12500", row.get("InTheMoneyAmount"));
		assertEquals("-3750", positions.getValue("IDEM\\P\\99001\\IT0009900013\\H01\\", "InTheMoneyAmount"));
		// The row's index is kept so the update can be shown not to move it.
		int index = positions.getRowIndex(key);

		// This lowers the long quantity by 4, from 10 to 6. At 1250 in the money per unit (12500 /
		// 10), the amount falls to 6 × 1250 = 7500.
		server.getHandler().changePosition("IDEM", "P", "99001", "IT0009900011", "H01", -4, 0);
		// The push arrives asynchronously, so the test polls until the new value shows.
		until(() -> "6".equals(positions.getValue(key, "CurrentLong")));
		SwingUtilities.invokeAndWait(() -> {
			// The same map object still sits under the key at the same index, and the row count
			// stays 9, so the row was updated in place rather than replaced or added.
			assertSame(row, positions.getRow(key));
			assertEquals(index, positions.getRowIndex(key));
			assertEquals("6", row.get("CurrentLong"));
			assertEquals("7500", row.get("InTheMoneyAmount"));
			assertEquals(9, positions.getRowCount());
		});
	}
}
