/*
 * Filters table rows by member: a row passes when the list stored for its market id, read from the
 * filter's column, holds "*ALL" or the row's "AbiCode" value. With no map set, every row passes,
 * and a market absent from the map hides its row. Values and possible values passed in are
 * ignored, and all instances share one defaults map.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ColumnFilter;

public class AbiCodeFilter extends ColumnFilter {
    private static HashMap defaults = new HashMap();

    static {
        defaults.put(0, 0);
    }

    private Map membersAbiCodes;

    public Map getMembersAbiCodes() {
        return membersAbiCodes;
    }

    public void setMembersAbiCodes(Map membersAbiCodes) {
        this.membersAbiCodes = membersAbiCodes;
    }

    @Override
    public boolean matches(Map row,
            Object value, TableRow table) {
        if (membersAbiCodes == null)
            return true;
        // get column value
        String mktId = (String)row.get(column);
        List abis = (List)membersAbiCodes.get(mktId);
        if (abis == null)
            return false;

        if (abis.contains("*ALL"))
            return true;

        return abis.contains(row.get("AbiCode"));
    }

    @Override
    public void setPossibleValues(Object[] possibleKeys) {
    }

    @Override
    public void setValue(Object v) {
    }

    @Override
    public Map getDefaults() {
        return defaults;
    }

}
