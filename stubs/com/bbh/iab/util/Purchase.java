/*
 * Stand-in for one in-app purchase: the SKU bought and the developer payload given with it.
 */
package com.bbh.iab.util;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    /**
     * The library's Purchase is parsed from the store's signed purchase JSON instead.
     */
    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
