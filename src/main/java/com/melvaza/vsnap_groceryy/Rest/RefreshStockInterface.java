/*
 * Callback with two no-argument hooks, refresh and refreshRider, for an implementer to run on
 * request.
 */
package com.melvaza.vsnap_groceryy.Rest;

public interface RefreshStockInterface {
    void refresh();
    void refreshRider();
}
