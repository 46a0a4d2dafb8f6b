/*
 * Holds fifteen string attributes, all null after the no-argument constructor, each with its own
 * getter and setter and no checks on any value. Instances order themselves by their symbol with
 * outer blanks ignored, which lets them be sorted with Collections.sort or kept in sorted
 * collections.
 */
package unnamed;

public class Instrument implements Comparable{
    /**
     * Every field is stored exactly as given, null included; no setter trims it, and only
     * compareTo reads the symbol.
     */
    private String symbol,type,exchange,description,marketId,currency,country;
    private String sector,industry,isin,ticker,region,listing,venue,subType;

    /**
     * Leaves all fifteen fields null; compareTo needs the symbol set before any instance is
     * compared.
     */
    public Instrument(){
        this.symbol=null;
        this.type=null;
        this.exchange=null;
        this.description=null;
        this.marketId=null;
        this.currency=null;
        this.country=null;
        this.sector=null;
        this.industry=null;
        this.isin=null;
        this.ticker=null;
        this.region=null;
        this.listing=null;
        this.venue=null;
        this.subType=null;
    }

    /**
     * Parameters run symbol, type, exchange, description, marketId, currency, country, sector,
     * industry, isin, ticker, region, listing, venue, subType; all are strings, so two arguments
     * swapped by position still compile, and the order must be checked at each call.
     */
    public Instrument(String symbol,String type,String exchange,String description,String marketId,String currency,String country,String sector,String industry,String isin,String ticker,String region,String listing,String venue,String subType){
        this.symbol=symbol;
        this.type=type;
        this.exchange=exchange;
        this.description=description;
        this.marketId=marketId;
        this.currency=currency;
        this.country=country;
        this.sector=sector;
        this.industry=industry;
        this.isin=isin;
        this.ticker=ticker;
        this.region=region;
        this.listing=listing;
        this.venue=venue;
        this.subType=subType;
    }


    public String getSymbol(){
        return this.symbol;
    }

    public void setSymbol(String symbol){
        this.symbol=symbol;
    }

    public String getType(){
        return this.type;
    }

    public void setType(String type){
        this.type=type;
    }

    public String getExchange(){
        return this.exchange;
    }

    public void setExchange(String exchange){
        this.exchange=exchange;
    }

    public String getDescription(){
        return this.description;
    }

    public void setDescription(String description){
        this.description=description;
    }

    public String getMarketId(){
        return this.marketId;
    }

    public void setMarketId(String marketId){
        this.marketId=marketId;
    }

    public String getCurrency(){
        return this.currency;
    }

    public void setCurrency(String currency){
        this.currency=currency;
    }

    public String getCountry(){
        return this.country;
    }

    public void setCountry(String country){
        this.country=country;
    }

    public String getSector(){
        return this.sector;
    }

    public void setSector(String sector){
        this.sector=sector;
    }

    public String getIndustry(){
        return this.industry;
    }

    public void setIndustry(String industry){
        this.industry=industry;
    }

    public String getIsin(){
        return this.isin;
    }

    public void setIsin(String isin){
        this.isin=isin;
    }

    public String getTicker(){
        return this.ticker;
    }

    public void setTicker(String ticker){
        this.ticker=ticker;
    }


    public String getRegion(){
        return this.region;
    }

    public void setRegion(String region){
        this.region=region;
    }


    public String getListing(){
        return this.listing;
    }

    public void setListing(String listing){
        this.listing=listing;
    }


    public String getVenue(){
        return this.venue;
    }

    public void setVenue(String venue){
        this.venue=venue;
    }

    /**
     * Compares trimmed symbols with case kept, so " ABC" and "ABC " give 0, while "Z" sorts before
     * "a" because String.compareTo compares character codes. Both symbols must be non-null and o
     * must be an Instrument; otherwise a NullPointerException or ClassCastException follows.
     */
    public int compareTo(Object o){
      Instrument tmp=(Instrument) o;
      return this.getSymbol().trim().compareTo(tmp.getSymbol().trim());
    }

    /**
     * @return the subType
     */
    public  String getSubType() {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public  void setSubType(String subType) {
        this.subType = subType;
    }

}
