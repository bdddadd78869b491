package com.fenneno.cmspinner.Activity;

/**
 * Must stay positive, or the placeholder loop in MainActivity never advances.
 */
public class MaraVariable {
    // Number of list items between native ad slots.
    public static int HOME_ITEMS_PER_AD = 5;
}
