/*
 * Reads fixed-width text lines into ParsedRecord objects and keeps them in read order in a
 * ParsedRecords backed by a new ArrayList. Each line is sliced at fixed offsets into codes,
 * prices, bid and ask, currency, volume, counts, a yyyyMMdd date and a sequence, so lines need at
 * least 150 characters. A null reader yields null, and so does an IOException after its stack
 * trace is printed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DefaultRecordParser
    implements RecordParser
{

    public DefaultRecordParser()
    {
    }

    public ParsedRecords parse(Reader reader)
    {
        ParsedRecords parsedrecords = new ParsedRecords(new ArrayList());
        try
        {
            if(reader == null)
                return null;
            // The reader must be a BufferedReader, since it is cast to one; readLine returning
            // null at end of input ends the loop.
            for(String s = ((BufferedReader)reader).readLine(); s != null; s = ((BufferedReader)reader).readLine())
            {
                ParsedRecord parsedrecord = new ParsedRecord();
                SimpleDateFormat simpledateformat = new SimpleDateFormat("dd.MM.yyyy");
                simpledateformat.setLenient(true);
                parsedrecord.setSymbol(s.substring(0, 6).trim());
                parsedrecord.setCategory(s.substring(6, 11).trim());
                parsedrecord.setSubcategory(s.substring(11, 14).trim());
                parsedrecord.setTypeCode(new Character(s.charAt(14)));
                parsedrecord.setStatusCode(new Character(s.charAt(15)));
                // Integer fields go through Integer.parseInt, so their slices must be digits with
                // an optional sign and no padding spaces, while Double.parseDouble ignores
                // surrounding spaces.
                parsedrecord.setQuantityA(new Integer(Integer.parseInt(s.substring(16, 19))));
                parsedrecord.setPriceOpen(new Double(Double.parseDouble(s.substring(19, 30))));
                parsedrecord.setPriceHigh(new Double(Double.parseDouble(s.substring(30, 41))));
                parsedrecord.setPriceLow(new Double(Double.parseDouble(s.substring(41, 52))));
                // The closing price is wider than the other prices, 16 characters from offset 52
                // to 68, and this shifts every later field.
                parsedrecord.setPriceClose(new Double(Double.parseDouble(s.substring(52, 68))));
                parsedrecord.setMarker(new Character(s.charAt(68)));
                parsedrecord.setBid(new Double(Double.parseDouble(s.substring(69, 80))));
                parsedrecord.setAsk(new Double(Double.parseDouble(s.substring(80, 91))));
                parsedrecord.setCurrency(s.substring(91, 93).trim());
                parsedrecord.setVolume(new Double(Double.parseDouble(s.substring(93, 108))));
                parsedrecord.setShortCount(new Integer(Integer.parseInt(s.substring(108, 110))));
                parsedrecord.setLongCount(new Integer(Integer.parseInt(s.substring(110, 119))));
                parsedrecord.setOrderCount(new Integer(Integer.parseInt(s.substring(119, 128))));
                parsedrecord.setTradeCount(new Integer(Integer.parseInt(s.substring(128, 135))));
                // Offsets 135 to 143 hold the date as yyyyMMdd, reordered here into the lenient
                // dd.MM.yyyy pattern.
                String year = s.substring(135, 139);
                String month = s.substring(139, 141);
                String day = s.substring(141, 143);
                String dateText = day + "." + month + "." + year;
                // An all-zero date means no date is set
                if(!dateText.equals("00.00.0000"))
                    parsedrecord.setDate(simpledateformat.parse(dateText, new ParsePosition(0)));
                else
                    parsedrecord.setDate(null);
                parsedrecord.setSequence(new Integer(Integer.parseInt(s.substring(143, 150))));
                parsedrecords.add(parsedrecord);
            }

            return parsedrecords;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }
}
