/* Stand-in for the Amazon in-app purchasing porting library (billing_amazon): one item of the
   catalog. */
package com.android.porting.common.billing_amazon;

public class CatalogEntry {

    public final String name;
    /** The full product id, e.g. "<package>.billing_unlock_all". */
    public final String catalogId;
    public final Managed managed;

    public CatalogEntry(String name, String catalogId, Managed managed) {
        this.name = name;
        this.catalogId = catalogId;
        this.managed = managed;
    }
}
