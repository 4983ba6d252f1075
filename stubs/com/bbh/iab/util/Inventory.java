/*
 * Stand-in for the billing helper's inventory: the purchases it holds, by SKU.
 */
package com.bbh.iab.util;

import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    /** The purchase of this SKU, or null when it was not bought. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
