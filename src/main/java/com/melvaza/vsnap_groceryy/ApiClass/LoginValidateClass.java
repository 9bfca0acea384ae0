package com.melvaza.vsnap_groceryy.ApiClass;

/**
 * An empty class with no fields or methods; its instances carry no data.
 */
public class LoginValidateClass {
}
