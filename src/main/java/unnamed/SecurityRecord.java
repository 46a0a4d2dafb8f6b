/*
 * Holds eighteen string attributes and an enabled flag, read and written through getters and
 * setters with no checks on any value. Records order by their trimmed code, and compareTo also
 * accepts a SecurityItem on the other side, so a record can be compared by code against either
 * type.
 */
package unnamed;

public class SecurityRecord implements Comparable {

    /**
     * The declared order differs from the full constructor's parameter order, and code is the only
     * field that compareTo reads.
     */
    private String symbol, type, longName, shortName, label, marketId, code, category, notes, reference;
    private String source, group, priority, order, status, id, alias;
    /**
     * False unless the full constructor or setEnabled sets it.
     */
    private boolean enabled;
    private String subType;

    /**
     * Produces an empty record, with every string null and enabled false; the code must be set
     * before compareTo is used.
     */
    public SecurityRecord() {
        this.symbol = null;
        this.label = null;
        this.longName = null;
        this.shortName = null;
        this.code = null;
        this.category = null;
        this.type = null;
        this.marketId = null;
        this.notes = null;
        this.reference = null;
        this.source = null;
        this.priority = null;
        this.order = null;
        this.status = null;
        this.id = null;
        this.enabled = false;
        this.alias = null;
        this.subType = null;
    }

    /**
     * Parameters run symbol, label, longName, shortName, code, category, group, type, marketId,
     * notes, reference, source, priority, order, status, id, enabled, subType; since most are
     * strings, swapping two neighbours compiles without error, so the order must be checked at
     * each call.
     */
    public SecurityRecord(String symbol, String label, String longName,
            String shortName, String code, String category,
            String group, String type,
            String marketId, String notes, String reference,
            String source, String priority, String order,
            String status, String id, boolean enabled, String subType) {
        this.symbol = symbol;
        this.label = label;
        this.longName = longName;
        this.shortName = shortName;
        this.code = code;
        this.category = category;
        this.group = group;
        this.type = type;
        this.marketId = marketId;
        this.notes = notes;
        this.reference = reference;
        this.source = source;
        this.priority = priority;
        this.order = order;
        this.status = status;
        this.id = id;
        // A new record starts with no alias. The group is set here although the no-argument
        // constructor leaves it unset.
        this.enabled = enabled;
        this.alias = null;
        this.subType = subType;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLongName() {
        return this.longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;

    }

    public String getMarketId() {
        return this.marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReference() {
        return this.reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPriority() {
        return this.priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getOrder() {
        return this.order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean bool) {
        this.enabled = bool;
    }

    /**
     * <p>Compara due oggetti di tipo SecurityRecord.</p>
     * @param o rappresenta il secondo oggetto da comparare
     * @return un intero negativo, zero, o un intero positivo a seconda che
     * il primo oggetto sia lessicograficamente minore, uguale o maggiore del
     * secondo.
     */
    public int compareTo(Object o) {
        // A SecurityRecord argument compares code with code, and any other argument is cast to
        // SecurityItem, so another type throws ClassCastException and null throws
        // NullPointerException when its code is read. Both codes must be non-null. Trimming makes
        // " X1" and "X1 " equal (0), while case is kept, so "B" sorts before "a".
        if (o instanceof SecurityRecord) {
            SecurityRecord tmp = (SecurityRecord) o;
            return this.getCode().trim().compareTo(tmp.getCode().trim());
        } else {
            SecurityItem tmp = (SecurityItem) o;
            return this.getCode().trim().compareTo(tmp.getCode().trim());
        }
    }

    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @param alias the alias to set
     */
    public void setAlias(String alias) {
        // The only way to give a record an alias, since neither constructor takes one.
        this.alias = alias;
    }

    /**
     * @return the subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }
}
