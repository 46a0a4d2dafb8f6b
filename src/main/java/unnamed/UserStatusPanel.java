/*
 * Builds a panel that lists users with their login status per server and keeps two kinds of
 * totals: per-status user counts in read-only fields, and per-server logged and not-logged counts
 * in a second table. updateUserStatus is the data entry point. It adds or changes a row in the
 * user model, keyed by member and user, and adds a column for a server the first time that server
 * appears. refreshCounts then recomputes every total from the rows currently visible. The table
 * listener callbacks also call refreshCounts, so filtering and row changes keep the totals in
 * step. Layout is built in a fixed order because the filter panel needs the user table and model
 * to exist first.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.ControlPanelTool;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.ColumnData;
import it.brilevik.gatemarket.gui.ui.table.TableListener;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.FilterField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.FilterPane;
import it.brilevik.gatemarket.gui.util.UiColors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import test.TableRowFilter;
import test.TableRowSorter;

/**
 * Panel showing the users and, for each of them, whether they are logged on
 * the managed servers, with per-server totals below.
 */
public class UserStatusPanel extends JPanel implements TableListener, ContentListener {

	/**
	 * Main user table bound to userLoginStatus, created in buildUserTable and also read by the
	 * filter fields and by ColumnRegistrar.
	 */
	protected TableRow table;

	protected JTextField nroOfUsers;

	protected FilterPane filtersPane;

	/**
	 * Per-server totals table; refreshCounts clears its rows and rebuilds them on every call.
	 */
	protected TableRow tableServerLoginStatus;

	/**
	 * User rows keyed by "Key". Each row maps "Status" to a UserGroup and each server code to that
	 * server's UserEntry.
	 */
	UserStatusModel userLoginStatus;

	public UserStatusPanel(ControlPanelTool toolRoot, CtrlPanelFrame ctrlPanel) {
		super();
		// Layout is built before the panel is handed to the tool, so the tool receives a panel
		// whose tables and fields already exist.
		initLayout();
		register(toolRoot);

		Font titleFont = new Font("Dialog", Font.BOLD, 20);
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), toolRoot.getName(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, titleFont));

		setPreferredSize(new Dimension(100,100));
	}
	
	private void register(ControlPanelTool tool) {

		tool.registerPanel(this);
		
	}
	
	private void initLayout() {
        setLayout(new BorderLayout());
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        
        JPanel centralPanel = new JPanel(new BorderLayout());
        JPanel panUpper = new JPanel(new BorderLayout());
        // The user table must be built before buildFilterPanel, which reads table and
        // userLoginStatus; with the calls swapped, userLoginStatus would still be null and
        // addListener would throw a NullPointerException.
        TablePanel tp = buildUserTable();
        panUpper.add(buildFilterPanel(), BorderLayout.NORTH);
        panUpper.add(tp.getToolbar(), BorderLayout.SOUTH);
        
        centralPanel.add(panUpper, BorderLayout.NORTH);
        centralPanel.add(tp, BorderLayout.CENTER);
        // buildCountPanel creates the count text fields that refreshCounts, adjustCounts and
        // clearAll write to.
        centralPanel.add(buildCountPanel(), BorderLayout.SOUTH);
        splitPane.setTopComponent(centralPanel);

        splitPane.setBottomComponent(buildServerTable());
        // The top part takes 70% of any extra height when the split pane is resized.
        splitPane.setResizeWeight(0.7d);
        splitPane.setDividerLocation(0.7d);

        add(splitPane, BorderLayout.CENTER);   
	}
	
	
	public void onActivate() {
		
	}

	private JPanel buildServerTable() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		TableConfig tc = new TableConfig();

		// The "Logged" and "Not Logged" identifiers equal UserEntry.LOGGED_LABEL and
		// NOT_LOGGED_LABEL, the keys updateServerCounts writes into each server row; renaming
		// either side would leave the counts out of the shown columns.
		ColumnDefinition.addColumn(tc, "Server", "Server", 1, -1);
		ColumnDefinition.addColumn(tc, "Logged", "Logged", 2, -1);
		ColumnDefinition.addColumn(tc, "Not Logged", "Not Logged", 2, -1);
		
		tc.add(new TableRowFilter());
		tc.add(new TableRowSorter());
		tc.add(new UserCellRenderer());
		
		Map uiDefaults = new HashMap();
		uiDefaults.put("Table.ForegroundOdd", UiColors.TABLE_FOREGROUND_ODD);
		uiDefaults.put("Table.BackgroundOdd", UiColors.TABLE_BACKGROUND_ODD);
		uiDefaults.put("Table.ForegroundEven", UiColors.TABLE_FOREGROUND_EVEN);
		uiDefaults.put("Table.BackgroundEven", UiColors.TABLE_BACKGROUND_EVEN);
		uiDefaults.put("Table.SelectedCellForeground", UiColors.TABLE_SELECTED_CELL_FOREGROUND);
		uiDefaults.put("Table.SelectedCellBackground", UiColors.TABLE_SELECTED_CELL_BACKGROUND);
		uiDefaults.put("Table.ConnectionDownCellBackground", UiColors.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		uiDefaults.put("Table.ConnectionDownCellForeground", UiColors.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		uiDefaults.put("Table.ConnectionWarningCellBackground", UiColors.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		uiDefaults.put("Table.ConnectionWarningCellForeground", UiColors.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		uiDefaults.put("Table.InactiveStatusCellBackground", UiColors.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		uiDefaults.put("Table.InactiveStatusCellForeground", UiColors.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
		tc.setUiDefaults(uiDefaults);
		
		// The "Server" name given to the model is the column that updateServerCounts fills with
		// the server code and then looks up with getRow(server).
		tableServerLoginStatus = TableFactory.create(TableRow.class, tc, new PositionsTableModel("Server"), true, null, null, true);
		tableServerLoginStatus.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		
		panel.add(new JScrollPane(tableServerLoginStatus), BorderLayout.CENTER);
		return panel;
		
	}
	
	private JPanel buildCountPanel() {
		JPanel panel = new JPanel();
		JLabel labelUsers = new JLabel("Users:");
		
		// Shared width, in character columns, for all four count fields.
		int columns = 7;
		
		nroOfUsers = new JTextField(columns);
		nroOfUsers.setFont(nroOfUsers.getFont().deriveFont(Font.BOLD));
		nroOfUsers.setEditable(false);
		
		JPanel panel1 = new JPanel();
		panel1.add(labelUsers);		
		panel1.add(nroOfUsers);

		panel.add(panel1);

		
		// No gap between each status icon and its label text.
		int gap = 0;
		
		JLabel labelConnected = new JLabel("Logged:");
		labelConnected.setIcon(UserGroup.iconForStatus(UserEntry.STATUS_LOGGED));
		labelConnected.setIconTextGap(gap);

		nroOfConnectedUsers = new JTextField(columns);
		nroOfConnectedUsers.setFont(nroOfConnectedUsers.getFont().deriveFont(Font.BOLD));
		nroOfConnectedUsers.setEditable(false);

		JPanel panel2 = new JPanel();
		panel2.add(labelConnected);
		panel2.add(nroOfConnectedUsers);

		panel.add(panel2);

		JLabel labelNotConnected = new JLabel("Not Logged:");
		labelNotConnected.setIcon(UserGroup.iconForStatus(UserEntry.STATUS_NOT_LOGGED));
		labelNotConnected.setIconTextGap(gap);
		
		nroOfNotConnectedUsers = new JTextField(columns);
		nroOfNotConnectedUsers.setFont(nroOfNotConnectedUsers.getFont().deriveFont(Font.BOLD));
		nroOfNotConnectedUsers.setEditable(false);

		JPanel panel3 = new JPanel();
		panel3.add(labelNotConnected);
		panel3.add(nroOfNotConnectedUsers);

		panel.add(panel3);

		JLabel labelPartiallyConnected = new JLabel("Partially Logged:");
        labelPartiallyConnected.setIcon(UserGroup.iconForStatus(UserGroup.STATUS_PARTIALLY_LOGGED));
		labelPartiallyConnected.setIconTextGap(gap);
		
		nroOfPartiallyConnectedUsers = new JTextField(columns);
		nroOfPartiallyConnectedUsers.setFont(nroOfPartiallyConnectedUsers.getFont().deriveFont(Font.BOLD));
		nroOfPartiallyConnectedUsers.setEditable(false);

		JPanel panel4 = new JPanel();
		panel4.add(labelPartiallyConnected);
		panel4.add(nroOfPartiallyConnectedUsers);

		panel.add(panel4);

        return new ScrollablePanel(panel);
	}
	
    private JPanel buildFilterPanel() {
        JPanel panel = new JPanel(new BorderLayout(10, 0));

        filtersPane = new FilterPane();
        filtersPane.setOpaque(false);
        // These three fields cover the fixed columns; columns the model registers later get their
        // filter field from the ColumnRegistrar added below.
        filtersPane.add(new FilterField(table, "Member", "Member", 10));
        filtersPane.add(new FilterField(table, "User", "User", 10));
        filtersPane.add(new FilterField(table, "Status", "Status", 10));
        // From here on, each column the model reports through registerColumn is added to table,
        // and the filterable ones also get a field in filtersPane.
        userLoginStatus.addListener(new ColumnRegistrar(this));

        ScrollablePanel scrollableFrameFilters = new ScrollablePanel(filtersPane);
        scrollableFrameFilters.pane.getViewport().setOpaque(false);
        scrollableFrameFilters.pane.setBorder(null);
        scrollableFrameFilters.setOpaque(false);
        panel.add(scrollableFrameFilters, BorderLayout.CENTER);
        panel.setOpaque(false);

        return panel;
    }
	
	private TablePanel buildUserTable() {
		
		// updateUserStatus stores member and user joined by a backslash in the "Key" column, which
		// identifies each row.
		userLoginStatus = new UserStatusModel("Key");
		// Server columns added later by updateUserStatus also start as index columns but are then
		// switched to not indexed.
		userLoginStatus.addIndexColumn("Member");
		userLoginStatus.addIndexColumn("User");
		userLoginStatus.addIndexColumn("Status");
		
		
		TableConfig tc = new TableConfig();
		ColumnDefinition.addColumn(tc, "Member", "Member", 1, -1);
		ColumnDefinition.addColumn(tc, "User", "User", 1, -1);
		ColumnDefinition.addColumn(tc, "Status", "Status", 1, SwingConstants.LEFT);
		
		tc.add(new TableRowFilter());
		tc.add(new TableRowSorter());
		tc.add(new UserCellRenderer());
		
		Map uiDefaults = new HashMap();
		uiDefaults.put("Table.ForegroundOdd", UiColors.TABLE_FOREGROUND_ODD);
		uiDefaults.put("Table.BackgroundOdd", UiColors.TABLE_BACKGROUND_ODD);
		uiDefaults.put("Table.ForegroundEven", UiColors.TABLE_FOREGROUND_EVEN);
		uiDefaults.put("Table.BackgroundEven", UiColors.TABLE_BACKGROUND_EVEN);
		uiDefaults.put("Table.SelectedCellForeground", UiColors.TABLE_SELECTED_CELL_FOREGROUND);
		uiDefaults.put("Table.SelectedCellBackground", UiColors.TABLE_SELECTED_CELL_BACKGROUND);
		uiDefaults.put("Table.ConnectionDownCellBackground", UiColors.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		uiDefaults.put("Table.ConnectionDownCellForeground", UiColors.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		uiDefaults.put("Table.ConnectionWarningCellBackground", UiColors.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		uiDefaults.put("Table.ConnectionWarningCellForeground", UiColors.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		uiDefaults.put("Table.InactiveStatusCellBackground", UiColors.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		uiDefaults.put("Table.InactiveStatusCellForeground", UiColors.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tc.setUiDefaults(uiDefaults);
		
		table = TableFactory.create(TableRow.class, tc, userLoginStatus, true, null, null, true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// This registration routes row and structure changes to onRowsChanged and
		// onStructureChanged, and so to refreshCounts.
		table.addListener(this);

        TablePanel tp = new TablePanel(table, true, this);
        tp.getToolbar().setOpaque(false);
		table.initialize();

		return tp;
	}

    /**
     * Recomputes every total from scratch rather than adjusting it. Per-server rows are cleared
     * and rebuilt from the entries of each visible user, and each user's group status is tallied.
     * Rows hidden by a filter are skipped because the loop runs over view rows, and
     * convertRowIndexToModel maps each one back to the model row holding the data. Example: three
     * visible users with group statuses logged, logged and partially logged set Users to 3, Logged
     * to 2, Not Logged to 0 and Partially Logged to 1.
     */
    private void refreshCounts() {
        PositionsTableModel model = (PositionsTableModel) table.getModel();
        int rowCount = table.getRowCount();
        PositionsTableModel serversModel = (PositionsTableModel) tableServerLoginStatus.getModel();
        // Clearing first stops per-server totals from accumulating across refreshes, since
        // addUserEntries only adds.
        serversModel.clearRows();
        int nroOfConnectedUsers = 0;
        int nroOfNotConnectedUsers = 0;
        int nroOfPartiallyConnectedUsers = 0;
        for (int i = 0; i < rowCount; i++) {
            UserGroup usGroup = (UserGroup) model.getValue(table.convertRowIndexToModel(i), "Status");
            // rebuilds the per-server totals cleared above
            addUserEntries(usGroup);
            // A status other than the three constants counts in the user total but in none of the
            // three status fields.
            int status = usGroup.getStatus();
            if (UserEntry.STATUS_LOGGED == status) {
                nroOfConnectedUsers++;
            } else if (UserEntry.STATUS_NOT_LOGGED == status) {
                nroOfNotConnectedUsers++;
            } else if (UserGroup.STATUS_PARTIALLY_LOGGED == status) {
                nroOfPartiallyConnectedUsers++;
            }
        }
        // The user count is the number of visible rows, so it drops when a filter hides rows.
        nroOfUsers.setText(String.valueOf(rowCount));
        // The this. prefix is needed because the local counters above have the same names as the
        // text fields.
        this.nroOfConnectedUsers.setText(String.valueOf(nroOfConnectedUsers));
        this.nroOfNotConnectedUsers.setText(String.valueOf(nroOfNotConnectedUsers));
        this.nroOfPartiallyConnectedUsers.setText(String.valueOf(nroOfPartiallyConnectedUsers));
    }

    /**
     * Passes each entry of the group to updateServerCounts with no old entry, so every entry only
     * adds one to its server's count; a null group adds nothing.
     */
    private void addUserEntries(UserGroup usGroup) {

		if(null == usGroup) return;
		
		Collection entries = usGroup.getEntries();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			UserEntry usEntry = (UserEntry) iter.next();
			updateServerCounts(null, usEntry);
		}

	}

	/**
     * @see it.brilevik.gatemarket.gui.ui.table.TableListener#onNameChanged(java.lang.String)
     */
    @Override
    public void onNameChanged(String msg) {
    }

    /**
     * @see it.brilevik.gatemarket.gui.ui.table.TableListener#onStructureChanged(it.brilevik.gatemarket.gui.ui.table.TableRow, it.brilevik.gatemarket.gui.ui.table.ColumnData[])
     */
    @Override
    public void onStructureChanged(TableRow table, ColumnData[] rowSpecs) {
        // A structure change can alter which rows are visible, so the totals are recomputed.
        refreshCounts();
    }

    /**
     * @see it.brilevik.gatemarket.gui.ui.table.TableListener#onCellChanged(java.lang.Object, int, int)
     */
    @Override
    public void onCellChanged(Object table, int column, int row) {
    }

    /**
     * Rows added, updated or filtered out: the totals are recomputed.
     *
     * @see it.brilevik.gatemarket.gui.ui.table.TableListener#onRowsChanged(int, int, int)
     */
    @Override
    public void onRowsChanged(int start, int end, int type) {
        refreshCounts();
    }

	/**
	 * Empties both models, blanks the four count fields and resets the filters; the fields stay
	 * blank until the next refreshCounts fills them.
	 */
	public void clearAll() {
		userLoginStatus.clearRows();
		((PositionsTableModel) tableServerLoginStatus.getModel()).clearRows();
		nroOfUsers.setText("");
		nroOfConnectedUsers.setText("");
		nroOfPartiallyConnectedUsers.setText("");
		nroOfNotConnectedUsers.setText("");
		filtersPane.clearFilters();
	}

    /**
     * Adds the user's row or updates the user's status on the given server.
     *
     * @param status see UserEntry
     */
    public void updateUserStatus(String memberNick, String userNick, String serverCode, int status) {
		
		// A server code seen for the first time becomes a new column of the model and is then
		// marked not indexed; later calls for that server reuse the column.
		if(!userLoginStatus.hasIndex(serverCode))  {
			userLoginStatus.addIndexColumn(serverCode);
			userLoginStatus.setIndexed(serverCode, false);
		}
		
		Map usMap = null;
		UserEntry usEntry = null;
		
		// The Java literal is a single backslash, so member "alpha" and user "bob" give the key
		// "alpha\bob".
		String key = memberNick+"\\"+userNick;
		
		try {
		usMap = userLoginStatus.getRow(key);
		
		// First status for this member and user: the new row holds the key, member, user, a new
		// UserGroup with this one entry under "Status", and the same entry under the server code
		// column.
		if(null == usMap) {
			usMap = new HashMap(5);
			usMap.put("Key", key);
			usMap.put("Member", memberNick);
			
			UserGroup newUsList = new UserGroup(userNick);
			usEntry = new UserEntry(serverCode, status);
			newUsList.addEntry(serverCode, usEntry);
			
			usMap.put("User", userNick);
			
            usMap.put("Status", newUsList);
            usMap.put(serverCode, usEntry);
			
			userLoginStatus.addRow(usMap);
			refreshCounts();
			
		} else {
			
            // Existing row: the entry for this server is replaced both in the group and in the
            // server column, then the whole row is written back with updateRow.
            UserGroup usList = (UserGroup) usMap.get("Status");
            int oldStatus = -1;
            Object removed = null;
            if (usList != null) {
                // Removing before adding keeps a single entry per server in the group.
                removed = usList.removeEntry(serverCode);
                oldStatus = usList.getStatus();
            }
            usEntry = new UserEntry(serverCode, status);
            usList.addEntry(serverCode, usEntry);
            usMap.put("Status", usList);
            usMap.put(serverCode, usEntry);
            
			userLoginStatus.updateRow(key, usMap);
			// Totals are recomputed from all visible rows after each add or update.
			refreshCounts();
			
		}
		
		} catch (TableRowException e) {
			// On a TableRowException the stack trace is printed, and when it comes from addRow or
			// updateRow the counts are not refreshed.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Moves one user's contribution in the server table. An old entry, if any, takes one off its
	 * status column for its server, floored at zero. The new entry adds one, and the server row is
	 * created if none exists. Example: a logged entry for server "A" with no row yet adds {Server:
	 * A, Logged: 1, Not Logged: 0}, and a later not-logged entry for "A" turns that into Logged 1,
	 * Not Logged 1.
	 */
	private void updateServerCounts(UserEntry oldUsEntry, UserEntry usEntry) {

		if(null != oldUsEntry) {
			String server = oldUsEntry.getServer();
			int status = oldUsEntry.getStatus();
			
			PositionsTableModel serversModel = (PositionsTableModel) tableServerLoginStatus.getModel();
			
			// An old entry whose server has no row changes nothing.
			Map serverRowMap = serversModel.getRow(server);
			
			if(serverRowMap != null) {

				if(UserEntry.STATUS_LOGGED == status) {
					Integer count = (Integer) serverRowMap.get(UserEntry.LOGGED_LABEL);
					
					try {
						if(count != null) {
							// Math.max stops the count from going below zero; a missing count is
							// left missing.
							serverRowMap.put(UserEntry.LOGGED_LABEL, new Integer( Math.max(count.intValue()-1, 0)));
						}
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
				} else if(UserEntry.STATUS_NOT_LOGGED == status) {
					Integer count = (Integer) serverRowMap.get(UserEntry.NOT_LOGGED_LABEL);
					
					try {
						if(count != null) {
							serverRowMap.put(UserEntry.NOT_LOGGED_LABEL, new Integer( Math.max(count.intValue()-1, 0)));
						}
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
					
				}  
				
				try {
					serversModel.updateRow(server, serverRowMap);
				} catch (TableRowException e) {
					e.printStackTrace();
				}

			}
		} 
		
		if(null != usEntry) {
			
			String server = usEntry.getServer();
			int status = usEntry.getStatus();

			PositionsTableModel serversModel = (PositionsTableModel) tableServerLoginStatus.getModel();
			
			Map serverRowMap = serversModel.getRow(server);
			
			if(serverRowMap != null) {
				
				if(UserEntry.STATUS_LOGGED == status) {
					Integer count = (Integer) serverRowMap.get(UserEntry.LOGGED_LABEL);
					
					try {
						// A missing count starts at 1.
						serverRowMap.put(UserEntry.LOGGED_LABEL, count != null ? new Integer(count.intValue()+1) : new Integer(1));
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
		        } else if(UserEntry.STATUS_NOT_LOGGED == status) {
					Integer count = (Integer) serverRowMap.get(UserEntry.NOT_LOGGED_LABEL);
					
					try {
						serverRowMap.put(UserEntry.NOT_LOGGED_LABEL, count != null ? new Integer(count.intValue()+1) : new Integer(1));
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
					
				}
				
				try {
					serversModel.updateRow(server, serverRowMap);
				} catch (TableRowException e) {
					e.printStackTrace();
				}

				
			} else {
				
				Map newRowMap = new HashMap();
				newRowMap.put("Server", server);

				// A status other than the two constants creates a row holding only the server name
				// and no counts.
				if(UserEntry.STATUS_LOGGED == status) {
					newRowMap.put(UserEntry.LOGGED_LABEL, new Integer(1));
					newRowMap.put(UserEntry.NOT_LOGGED_LABEL, new Integer(0));
				} else if(UserEntry.STATUS_NOT_LOGGED == status) {
					newRowMap.put(UserEntry.NOT_LOGGED_LABEL, new Integer(1));
					newRowMap.put(UserEntry.LOGGED_LABEL, new Integer(0));
				}
				
				try {
					serversModel.addRow(newRowMap);
				} catch (TableRowException e) {
					e.printStackTrace();
				}
				
			}
		} 
		
	}
	
	/**
	 * Changes the status fields by one instead of recomputing them: the field for the old status
	 * loses one, floored at zero, and the field for the new status gains one. A field with empty
	 * text is left as it is, so after clearAll these counters stay blank. Example: an old status
	 * of logged and a new status of partially logged turn the logged, not-logged and partial
	 * fields from 4, 1, 0 into 3, 1, 1.
	 */
	private void adjustCounts(int oldStatus, int newStatus) {

		// An oldStatus of -1 means there was no previous status, so only the increment is applied.
		if(oldStatus != -1) {
			
			if(UserEntry.STATUS_LOGGED == oldStatus) {

				String sCount = nroOfConnectedUsers.getText();
				
				try {
					if(sCount != null && sCount.length()>0) {
						int nroOfConnectedUsersInt = Integer.parseInt(sCount);
						nroOfConnectedUsersInt = Math.max(nroOfConnectedUsersInt-1, 0);
						
						nroOfConnectedUsers.setText(String.valueOf(nroOfConnectedUsersInt));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if(UserEntry.STATUS_NOT_LOGGED == oldStatus) {

				String sNotCount = nroOfNotConnectedUsers.getText();
				
				try {
					if(sNotCount != null && sNotCount.length()>0) {
						int nroOfNotConnectedUsersInt = Integer.parseInt(sNotCount);
						nroOfNotConnectedUsersInt = Math.max(nroOfNotConnectedUsersInt-1, 0);
						
						nroOfNotConnectedUsers.setText(String.valueOf(nroOfNotConnectedUsersInt));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			} else if(UserGroup.STATUS_PARTIALLY_LOGGED == oldStatus) {

				String sPartCount = nroOfPartiallyConnectedUsers.getText();
				
				try {
					if(sPartCount != null && sPartCount.length()>0) {
						int nroOfPartiallyConnectedUsersInt = Integer.parseInt(sPartCount);
						nroOfPartiallyConnectedUsersInt = Math.max(nroOfPartiallyConnectedUsersInt-1, 0);
						
						nroOfPartiallyConnectedUsers.setText(String.valueOf(nroOfPartiallyConnectedUsersInt));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}


		}
		
		if(UserEntry.STATUS_LOGGED == newStatus) {
			
			String sCount = nroOfConnectedUsers.getText();
			
			try {
				if(sCount != null && sCount.length()>0) {
					int nroOfConnectedUsersInt = Integer.parseInt(sCount);
					nroOfConnectedUsersInt++;
					nroOfConnectedUsers.setText(String.valueOf(nroOfConnectedUsersInt));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		} else if(UserEntry.STATUS_NOT_LOGGED == newStatus) {
			
			String sNotCount = nroOfNotConnectedUsers.getText();
			
			try {
				if(sNotCount != null && sNotCount.length()>0) {
					int nroOfNotConnectedUsersInt = Integer.parseInt(sNotCount);
					nroOfNotConnectedUsersInt++;
					nroOfNotConnectedUsers.setText(String.valueOf(nroOfNotConnectedUsersInt));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			
		} else if(UserGroup.STATUS_PARTIALLY_LOGGED == newStatus) {

			String sPartCount = nroOfPartiallyConnectedUsers.getText();
			
			try {
				if(sPartCount != null && sPartCount.length()>0) {
					int nroOfPartiallyConnectedUsersInt = Integer.parseInt(sPartCount);
					nroOfPartiallyConnectedUsersInt++;
					nroOfPartiallyConnectedUsers.setText(String.valueOf(nroOfPartiallyConnectedUsersInt));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			

		}
		
		
	}
	


	@Override
	public void onDeactivate() {

	}

	
	/**
	 * Focusing the panel selects every user row, when there are any, and moves keyboard focus to
	 * the table; an empty table only receives focus.
	 */
	@Override
	public void onFocus() {
        int rows = table.getRowCount();
        if(rows > 0) {
        	table.setRowSelectionInterval(0, rows-1);
        }
        table.requestFocus();
	}
	
	
    @Override
    public boolean isBusy(){return false;}
	

	
	/**
	 * Created in buildCountPanel; refreshCounts, adjustCounts and clearAll write these fields.
	 */
	private JTextField nroOfConnectedUsers;

	private JTextField nroOfNotConnectedUsers;

	private JTextField nroOfPartiallyConnectedUsers;
	
	
}
