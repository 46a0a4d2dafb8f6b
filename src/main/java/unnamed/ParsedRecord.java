/*
 * Holds one record parsed by DefaultRecordParser in boxed fields that may be null. The parser
 * fills it through the no-argument constructor and the setters, and the all-argument constructor
 * lists the same fields in line order. Accessors store and return references unchanged.
 */
package unnamed;

import java.util.Date;

public class ParsedRecord
{

    public ParsedRecord()
    {
    }

    /**
     * Arguments follow the field order of a parsed line, from symbol through sequence, and are
     * assigned without checks.
     */
    public ParsedRecord(String symbol, String category, String subcategory, Character typeCode, Character statusCode, Integer quantityA, 
            Double priceOpen, Double priceHigh, Double priceLow, Double priceClose, Character marker, Double bid, 
            Double ask, String currency, Double volume, Integer shortCount, Integer longCount, Integer orderCount, Integer tradeCount, 
            Date date, Integer sequence)
    {
        this.symbol = symbol;
        this.category = category;
        this.subcategory = subcategory;
        this.typeCode = typeCode;
        this.statusCode = statusCode;
        this.quantityA = quantityA;
        this.priceOpen = priceOpen;
        this.priceHigh = priceHigh;
        this.priceLow = priceLow;
        this.priceClose = priceClose;
        this.marker = marker;
        this.bid = bid;
        this.ask = ask;
        this.currency = currency;
        this.volume = volume;
        this.shortCount = shortCount;
        this.longCount = longCount;
        this.orderCount = orderCount;
        this.tradeCount = tradeCount;
        this.date = date;
        this.sequence = sequence;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String s)
    {
        symbol = s;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String s)
    {
        category = s;
    }

    public String getSubcategory()
    {
        return subcategory;
    }

    public void setSubcategory(String s)
    {
        subcategory = s;
    }

    public Character getTypeCode()
    {
        return typeCode;
    }

    public void setTypeCode(Character character)
    {
        typeCode = character;
    }

    public Character getStatusCode()
    {
        return statusCode;
    }

    public void setStatusCode(Character character)
    {
        statusCode = character;
    }

    public Integer getQuantityA()
    {
        return quantityA;
    }

    public void setQuantityA(Integer integer)
    {
        quantityA = integer;
    }

    public Double getPriceOpen()
    {
        return priceOpen;
    }

    public void setPriceOpen(Double double1)
    {
        priceOpen = double1;
    }

    public Double getPriceHigh()
    {
        return priceHigh;
    }

    public void setPriceHigh(Double double1)
    {
        priceHigh = double1;
    }

    public Double getPriceLow()
    {
        return priceLow;
    }

    public void setPriceLow(Double double1)
    {
        priceLow = double1;
    }

    public Double getPriceClose()
    {
        return priceClose;
    }

    public void setPriceClose(Double double1)
    {
        priceClose = double1;
    }

    public Character getMarker()
    {
        return marker;
    }

    public void setMarker(Character character)
    {
        marker = character;
    }

    public Double getBid()
    {
        return bid;
    }

    public void setBid(Double double1)
    {
        bid = double1;
    }

    public Double getAsk()
    {
        return ask;
    }

    public void setAsk(Double double1)
    {
        ask = double1;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String s)
    {
        currency = s;
    }

    public Double getVolume()
    {
        return volume;
    }

    public void setVolume(Double double1)
    {
        volume = double1;
    }

    public Integer getShortCount()
    {
        return shortCount;
    }

    public void setShortCount(Integer integer)
    {
        shortCount = integer;
    }

    public Integer getLongCount()
    {
        return longCount;
    }

    public void setLongCount(Integer integer)
    {
        longCount = integer;
    }

    public Integer getOrderCount()
    {
        return orderCount;
    }

    public void setOrderCount(Integer integer)
    {
        orderCount = integer;
    }

    public Integer getTradeCount()
    {
        return tradeCount;
    }

    public void setTradeCount(Integer integer)
    {
        tradeCount = integer;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date1)
    {
        date = date1;
    }

    public Integer getSequence()
    {
        return sequence;
    }

    public void setSequence(Integer integer)
    {
        sequence = integer;
    }

    /**
     * Offsets 0 to 6, trimmed of padding.
     */
    private String symbol;
    /**
     * Offsets 6 to 11, trimmed.
     */
    private String category;
    /**
     * Offsets 11 to 14, trimmed.
     */
    private String subcategory;
    /**
     * Type code at offset 14; the status code follows at offset 15.
     */
    private Character typeCode;
    private Character statusCode;
    /**
     * Three digits at offsets 16 to 19.
     */
    private Integer quantityA;
    /**
     * Open, high and low come from 11-character slices starting at offsets 19, 30 and 41; close is
     * 16 characters wide, from 52 to 68.
     */
    private Double priceOpen;
    private Double priceHigh;
    private Double priceLow;
    private Double priceClose;
    /**
     * Single character at offset 68, between the close price and the bid.
     */
    private Character marker;
    /**
     * Bid and ask come from offsets 69 to 80 and 80 to 91.
     */
    private Double bid;
    private Double ask;
    /**
     * Two characters at offsets 91 to 93, trimmed.
     */
    private String currency;
    /**
     * Offsets 93 to 108, held as a Double, unlike the integer counts that follow.
     */
    private Double volume;
    /**
     * The four counts are read from offsets 108 to 110, 110 to 119, 119 to 128 and 128 to 135, in
     * field order.
     */
    private Integer shortCount;
    private Integer longCount;
    private Integer orderCount;
    private Integer tradeCount;
    /**
     * Parsed from the yyyyMMdd text at offsets 135 to 143; null when those digits are all zero or
     * the text does not parse.
     */
    private Date date;
    /**
     * Seven digits at offsets 143 to 150, the last field on the line.
     */
    private Integer sequence;
}
