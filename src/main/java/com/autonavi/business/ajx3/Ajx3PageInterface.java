/*
 * Exposes an ajx page's id and url for matching and display.
 */
package com.autonavi.business.ajx3;

public interface Ajx3PageInterface {

    String getAjxPageId();

    String getAjx3Url();
}
