/*
 * Declares an empty package-private interface with no methods.
 */
package com.melvaza.vsnap_groceryy.Utils;

interface RefreshListener {
}
