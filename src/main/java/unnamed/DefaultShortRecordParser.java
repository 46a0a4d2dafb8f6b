/*
 * Reads fixed-width text lines into ShortRecord objects and keeps them in read order in a
 * ShortRecords backed by a new ArrayList. Each line yields a yyyyMMdd date, codes, a description,
 * a symbol, a yyyyMM expiry, a strike, an option type, a premium and three counts, so lines need
 * at least 76 characters. A null reader yields null, and so does an IOException after its stack
 * trace is printed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DefaultShortRecordParser
    implements ShortRecordParser
{

    public DefaultShortRecordParser()
    {
    }

    public ShortRecords parse(Reader reader)
    {
        ShortRecords shortrecords = new ShortRecords(new ArrayList());
        try
        {
            if(reader == null)
                return null;
            // The reader must be a BufferedReader, since it is cast to one on each pass.
            for(String s = ((BufferedReader)reader).readLine(); s != null; s = ((BufferedReader)reader).readLine())
            {
                ShortRecord shortrecord = new ShortRecord();
                // Leniency lets out-of-range day or month values roll over, and text that fails to
                // parse gives a null date instead of an exception.
                SimpleDateFormat simpledateformat = new SimpleDateFormat("dd.MM.yyyy");
                simpledateformat.setLenient(true);
                String year = s.substring(0, 4);
                String month = s.substring(4, 6);
                String day = s.substring(6, 8);
                shortrecord.setDate(simpledateformat.parse(day + "." + month + "." + year, new ParsePosition(0)));
                shortrecord.setTypeCode(new Character(s.charAt(8)));
                shortrecord.setDescription(s.substring(9, 21).trim());
                shortrecord.setSymbol(s.substring(21, 27).trim());
                String expiryYear = s.substring(27, 31);
                String expiryMonth = s.substring(31, 33);
                // Expiry is given as year and month only; the first day of the month is used
                shortrecord.setExpiryDate(simpledateformat.parse("01." + expiryMonth + "." + expiryYear, new ParsePosition(0)));
                shortrecord.setStrike(new Double(Double.parseDouble(s.substring(33, 46))));
                shortrecord.setOptionType(new Character(s.charAt(46)));
                shortrecord.setPremium(new Double(Double.parseDouble(s.substring(47, 60))));
                // The three counts go through Integer.parseInt, so their slices must hold digits
                // without padding spaces.
                shortrecord.setQuantity(new Integer(Integer.parseInt(s.substring(60, 63))));
                shortrecord.setOpenInterest(new Integer(Integer.parseInt(s.substring(63, 69))));
                shortrecord.setVolume(new Integer(Integer.parseInt(s.substring(69, 76))));
                shortrecords.add(shortrecord);
            }

            return shortrecords;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }
}
