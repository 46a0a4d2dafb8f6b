package unnamed;

/**
 * Catalog entry; the key joins the id and the market id.
 */
public class CatalogItem implements Comparable {
  
    private String id,name,description,mnemonic,shortName,marketId,type;

    public CatalogItem(){
       id=null;
        name=null;
        description=null;
        mnemonic=null;
        shortName=null;
        marketId=null;
        type=null;
    }

    public CatalogItem(String id,String name,String description,String mnemonic,String shortName,String marketId,String type){
        this.id=id;
        this.name=name;
        this.description=description;
        this.mnemonic=mnemonic;
        this.shortName=shortName;
        this.marketId=marketId;
        this.type=type;
    }

    /**
     * Plain string concatenation, so a null part appears as "null". For example, id "12" with
     * market "MI" gives "12MI".
     */
    public String getKey(){
        return id+marketId;
    }

    public String getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name=name;
    }

    public void setId(String id){
        this.id=id;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description=description;
    }

    public String getMnemonic(){
        return mnemonic;
    }

    public void setMnemonic(String mnemonic){
        this.mnemonic=mnemonic;
    }

    public String getShortName(){
        return shortName;
    }

    public void setShortName(String shortName){
        this.shortName=shortName;
    }

    public String getMarketId(){
        return marketId;
    }

    public void setMarketId(String marketId){
        this.marketId=marketId;
    }

    public String getType(){
        return type;
    }

    public void setType(String type){
        this.type=type;
    }

 /**
 * <p>Compara due oggetti di tipo CatalogItem in base all'id.</p>
 * @param o rappresenta il secondo oggetto da comparare
 * @return un intero negativo, zero o positivo; gli id numerici sono
 * confrontati come numeri, gli altri come stringhe
 */
   public int compareTo(Object o){
       // When both ids parse as longs they are compared numerically, so "9" sorts before "10". If
       // either id fails to parse, both are compared as strings, where "10" sorts before "9".
       try{
            return new Long(Long.parseLong(id)).compareTo(new Long(Long.parseLong(((CatalogItem)o).getId())));
       } catch(NumberFormatException e){
            return id.compareTo(((CatalogItem)o).getId());
       }
   }

/**
 *<p> Versione specializzata della classe <code>Object</code></p>
 * @param o l'oggetto da confrontare con this
 * @return vero se i due oggetti sono uguali, falso altrimenti
 */
       public boolean equals(Object o) {
           if(o == null){
               return false;
               }
           if(!(o instanceof CatalogItem)){
                return false;
           }
           // Equality uses only the id (either may be null); hashCode matches.
           return java.util.Objects.equals(((CatalogItem)o).getId(), id);
       }

       public int hashCode() {
           return id == null ? 0 : id.hashCode();
       }


 /**
 * Rappresentazione stringa
   */

       public String toString(){
            // The description is what combo and list renderers display.
            return description;
       }

}
