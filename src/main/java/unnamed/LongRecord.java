/*
 * Holds one long record in boxed fields, so any field can be null. DefaultLongRecordParser fills
 * it through the no-argument constructor and the setters, while the all-argument constructor takes
 * the same fields in line order. Getters and setters store and return references unchanged.
 */
package unnamed;

import java.util.Date;

public class LongRecord
{

    public LongRecord()
    {
    }

    /**
     * Arguments follow the order in which the fields appear on a parsed line, from the date
     * through countD, and are assigned without checks.
     */
    public LongRecord(Date date, Character typeCode, String symbol, Integer countA, Integer countB, Double amount, 
            Character kind, String description, Double amountB, Double value1, Double value2, Double value3, 
            Double value4, Double value5, Double value6, Double value7, Double value8, Double value9, 
            Double value10, Double value11, Integer count, Integer countC, Integer countD)
    {
        this.date = date;
        this.typeCode = typeCode;
        this.symbol = symbol;
        this.countA = countA;
        this.countB = countB;
        this.amount = amount;
        this.kind = kind;
        this.description = description;
        this.amountB = amountB;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
        this.value10 = value10;
        this.value11 = value11;
        this.count = count;
        this.countC = countC;
        this.countD = countD;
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

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String s)
    {
        symbol = s;
    }

    public Integer getCountA()
    {
        return countA;
    }

    public void setCountA(Integer integer)
    {
        countA = integer;
    }

    public Integer getCountB()
    {
        return countB;
    }

    public void setCountB(Integer integer)
    {
        countB = integer;
    }

    public Double getAmount()
    {
        return amount;
    }

    public void setAmount(Double double1)
    {
        amount = double1;
    }

    public Character getKind()
    {
        return kind;
    }

    public void setKind(Character character)
    {
        kind = character;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    public Double getAmountB()
    {
        return amountB;
    }

    public void setAmountB(Double double1)
    {
        amountB = double1;
    }

    public Double getValue1()
    {
        return value1;
    }

    public void setValue1(Double double1)
    {
        value1 = double1;
    }

    public Double getValue2()
    {
        return value2;
    }

    public void setValue2(Double double1)
    {
        value2 = double1;
    }

    public Double getValue3()
    {
        return value3;
    }

    public void setValue3(Double double1)
    {
        value3 = double1;
    }

    public Double getValue4()
    {
        return value4;
    }

    public void setValue4(Double double1)
    {
        value4 = double1;
    }

    public Double getValue5()
    {
        return value5;
    }

    public void setValue5(Double double1)
    {
        value5 = double1;
    }

    public Double getValue6()
    {
        return value6;
    }

    public void setValue6(Double double1)
    {
        value6 = double1;
    }

    public Double getValue7()
    {
        return value7;
    }

    public void setValue7(Double double1)
    {
        value7 = double1;
    }

    public Double getValue8()
    {
        return value8;
    }

    public void setValue8(Double double1)
    {
        value8 = double1;
    }

    public Double getValue9()
    {
        return value9;
    }

    public void setValue9(Double double1)
    {
        value9 = double1;
    }

    public Double getValue10()
    {
        return value10;
    }

    public void setValue10(Double double1)
    {
        value10 = double1;
    }

    public Double getValue11()
    {
        return value11;
    }

    public void setValue11(Double double1)
    {
        value11 = double1;
    }

    public Integer getCount()
    {
        return count;
    }

    public void setCount(Integer integer)
    {
        count = integer;
    }

    public Integer getCountC()
    {
        return countC;
    }

    public void setCountC(Integer integer)
    {
        countC = integer;
    }

    public Integer getCountD()
    {
        return countD;
    }

    public void setCountD(Integer integer)
    {
        countD = integer;
    }

    /**
     * Set by a lenient parse of the yyyyMMdd text at offsets 0 to 8; null when that text does not
     * parse.
     */
    private Date date;
    /**
     * Read from offset 8; the parser treats 'F' specially for countA, countB and amount.
     */
    private Character typeCode;
    /**
     * Offsets 9 to 15, trimmed of padding.
     */
    private String symbol;
    /**
     * Null when the type code is 'F' or when the four digits at offsets 15 to 19 are zero.
     */
    private Integer countA;
    /**
     * Null in the same cases as countA, based on the two digits at offsets 19 to 21.
     */
    private Integer countB;
    /**
     * From offsets 21 to 34; null when the type code is 'F'.
     */
    private Double amount;
    /**
     * Single character at offset 34.
     */
    private Character kind;
    /**
     * Offsets 35 to 47, trimmed.
     */
    private String description;
    /**
     * Offsets 47 to 58, kept as parsed with no sign adjustment.
     */
    private Double amountB;
    /**
     * value1 to value11 come from 11-character slices spaced 12 apart starting at offset 58, and
     * each is negated when the character after its slice is '-'.
     */
    private Double value1;
    private Double value2;
    private Double value3;
    private Double value4;
    private Double value5;
    private Double value6;
    private Double value7;
    private Double value8;
    private Double value9;
    private Double value10;
    private Double value11;
    /**
     * count, countC and countD come from offsets 190 to 195, 195 to 201 and 201 to 208.
     */
    private Integer count;
    private Integer countC;
    private Integer countD;
}
