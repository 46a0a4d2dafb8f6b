/*
 * Holds one record parsed by DefaultShortRecordParser in boxed fields that may be null. The parser
 * uses the no-argument constructor and the setters, and the all-argument constructor takes the
 * same fields in line order.
 */
package unnamed;

import java.util.Date;

public class ShortRecord
{

    public ShortRecord()
    {
    }

    public ShortRecord(Date date, Character typeCode, String description, String symbol, Date expiryDate, Double strike, 
            Character optionType, Double premium, Integer quantity, Integer openInterest, Integer volume)
    {
        this.date = date;
        this.typeCode = typeCode;
        this.description = description;
        this.symbol = symbol;
        this.expiryDate = expiryDate;
        this.strike = strike;
        this.optionType = optionType;
        this.premium = premium;
        this.quantity = quantity;
        this.openInterest = openInterest;
        this.volume = volume;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date1)
    {
        date = date1;
    }

    public Character getTypeCode()
    {
        return typeCode;
    }

    public void setTypeCode(Character character)
    {
        typeCode = character;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String s)
    {
        symbol = s;
    }

    public Date getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate(Date date1)
    {
        expiryDate = date1;
    }

    public Double getStrike()
    {
        return strike;
    }

    public void setStrike(Double double1)
    {
        strike = double1;
    }

    public Character getOptionType()
    {
        return optionType;
    }

    public void setOptionType(Character character)
    {
        optionType = character;
    }

    public Double getPremium()
    {
        return premium;
    }

    public void setPremium(Double double1)
    {
        premium = double1;
    }

    public Integer getQuantity()
    {
        return quantity;
    }

    public void setQuantity(Integer integer)
    {
        quantity = integer;
    }

    public Integer getOpenInterest()
    {
        return openInterest;
    }

    public void setOpenInterest(Integer integer)
    {
        openInterest = integer;
    }

    public Integer getVolume()
    {
        return volume;
    }

    public void setVolume(Integer integer)
    {
        volume = integer;
    }

    /**
     * Parsed leniently from the yyyyMMdd text at offsets 0 to 8; null if the text does not parse.
     */
    private Date date;
    private Character typeCode;
    /**
     * Offsets 9 to 21, trimmed; the symbol follows at offsets 21 to 27.
     */
    private String description;
    private String symbol;
    /**
     * Built from the yyyyMM text at offsets 27 to 33 as the first day of that month.
     */
    private Date expiryDate;
    /**
     * Offsets 33 to 46; the option type is the single character at offset 46.
     */
    private Double strike;
    private Character optionType;
    /**
     * Offsets 47 to 60.
     */
    private Double premium;
    /**
     * Quantity, open interest and volume come from offsets 60 to 63, 63 to 69 and 69 to 76.
     */
    private Integer quantity;
    private Integer openInterest;
    private Integer volume;
}
