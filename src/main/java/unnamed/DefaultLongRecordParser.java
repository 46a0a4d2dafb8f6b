/*
 * Turns each line of fixed-width text into a LongRecord and adds it, in read order, to a
 * LongRecords backed by a new ArrayList. Each line is sliced at fixed offsets into a yyyyMMdd
 * date, codes, a symbol, counts, amounts, eleven signed values and three trailing counts, so every
 * line needs at least 208 characters. A null reader yields null. An IOException also yields null,
 * after its stack trace is printed, and the records read so far are dropped.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DefaultLongRecordParser
    implements LongRecordParser
{

    public DefaultLongRecordParser()
    {
    }

    public LongRecords parse(Reader reader)
    {
        LongRecords longrecords = new LongRecords(new ArrayList());
        if(reader == null)
            return null;
        try
        {
            // The reader must be a BufferedReader, since it is cast to one for each readLine call;
            // readLine returning null at end of input ends the loop.
            for(String s = ((BufferedReader)reader).readLine(); s != null; s = ((BufferedReader)reader).readLine())
            {
                LongRecord longrecord = new LongRecord();
                // A new lenient dd.MM.yyyy format is built for each line, so out-of-range day or
                // month parts roll over instead of failing. Parsing with a ParsePosition returns
                // null rather than throwing when the text does not match.
                SimpleDateFormat simpledateformat = new SimpleDateFormat("dd.MM.yyyy");
                simpledateformat.setLenient(true);
                // Offsets 0 to 8 hold yyyyMMdd; the parts are reordered to match the dd.MM.yyyy
                // pattern.
                String year = s.substring(0, 4);
                String month = s.substring(4, 6);
                String day = s.substring(6, 8);
                longrecord.setDate(simpledateformat.parse(day + "." + month + "." + year, new ParsePosition(0)));
                longrecord.setTypeCode(new Character(s.charAt(8)));
                longrecord.setSymbol(s.substring(9, 15).trim());
                int count = Integer.parseInt(s.substring(15, 19));
                // For type code 'F', both counts and the amount are stored as null whatever the
                // line holds. Otherwise a zero count, such as "0000" at offsets 15 to 19, is also
                // stored as null.
                if(count != 0 && longrecord.getTypeCode().charValue() != 'F')
                    longrecord.setCountA(new Integer(count));
                else
                    longrecord.setCountA(null);
                count = Integer.parseInt(s.substring(19, 21));
                if(count != 0 && longrecord.getTypeCode().charValue() != 'F')
                    longrecord.setCountB(new Integer(count));
                else
                    longrecord.setCountB(null);
                // The amount slice at offsets 21 to 34 is parsed before the type check, so it must
                // be numeric even on 'F' lines whose amount is discarded.
                double amount = Double.parseDouble(s.substring(21, 34));
                if(longrecord.getTypeCode().charValue() != 'F')
                    longrecord.setAmount(new Double(amount));
                else
                    longrecord.setAmount(null);
                longrecord.setKind(new Character(s.charAt(34)));
                longrecord.setDescription(s.substring(35, 47).trim());
                longrecord.setAmountB(new Double(Double.parseDouble(s.substring(47, 58))));
                // Each value is followed by a sign character; '-' negates it
                Double value = new Double(Double.parseDouble(s.substring(58, 69)));
                if(s.charAt(69) == '-')
                    longrecord.setValue1(new Double(-value.doubleValue()));
                else
                    longrecord.setValue1(value);
                value = new Double(Double.parseDouble(s.substring(70, 81)));
                if(s.charAt(81) == '-')
                    longrecord.setValue2(new Double(-value.doubleValue()));
                else
                    longrecord.setValue2(value);
                value = new Double(Double.parseDouble(s.substring(82, 93)));
                if(s.charAt(93) == '-')
                    longrecord.setValue3(new Double(-value.doubleValue()));
                else
                    longrecord.setValue3(value);
                value = new Double(Double.parseDouble(s.substring(94, 105)));
                if(s.charAt(105) == '-')
                    longrecord.setValue4(new Double(-value.doubleValue()));
                else
                    longrecord.setValue4(value);
                value = new Double(Double.parseDouble(s.substring(106, 117)));
                if(s.charAt(117) == '-')
                    longrecord.setValue5(new Double(-value.doubleValue()));
                else
                    longrecord.setValue5(value);
                value = new Double(Double.parseDouble(s.substring(118, 129)));
                if(s.charAt(129) == '-')
                    longrecord.setValue6(new Double(-value.doubleValue()));
                else
                    longrecord.setValue6(value);
                value = new Double(Double.parseDouble(s.substring(130, 141)));
                if(s.charAt(141) == '-')
                    longrecord.setValue7(new Double(-value.doubleValue()));
                else
                    longrecord.setValue7(value);
                value = new Double(Double.parseDouble(s.substring(142, 153)));
                if(s.charAt(153) == '-')
                    longrecord.setValue8(new Double(-value.doubleValue()));
                else
                    longrecord.setValue8(value);
                value = new Double(Double.parseDouble(s.substring(154, 165)));
                if(s.charAt(165) == '-')
                    longrecord.setValue9(new Double(-value.doubleValue()));
                else
                    longrecord.setValue9(value);
                value = new Double(Double.parseDouble(s.substring(166, 177)));
                if(s.charAt(177) == '-')
                    longrecord.setValue10(new Double(-value.doubleValue()));
                else
                    longrecord.setValue10(value);
                value = new Double(Double.parseDouble(s.substring(178, 189)));
                if(s.charAt(189) == '-')
                    longrecord.setValue11(new Double(-value.doubleValue()));
                else
                    longrecord.setValue11(value);
                // The last three counts are 5, 6 and 7 characters wide and end at offset 208.
                longrecord.setCount(new Integer(Integer.parseInt(s.substring(190, 195))));
                longrecord.setCountC(new Integer(Integer.parseInt(s.substring(195, 201))));
                longrecord.setCountD(new Integer(Integer.parseInt(s.substring(201, 208))));
                longrecords.add(longrecord);
            }

            return longrecords;
        }
        catch(IOException ioexception)
        {
            // Only IOException is caught; a line that is too short or a non-numeric slice throws
            // out of parse instead.
            ioexception.printStackTrace();
        }
        return null;
    }
}
