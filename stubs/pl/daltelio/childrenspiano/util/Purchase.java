// Stand-in for Google Play billing's purchase: only the product it is for.
package pl.daltelio.childrenspiano.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
