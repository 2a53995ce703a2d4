/*
 * Six app market targets as plain enum constants, one each.
 */
package com.prilanor.sideshooter;

public enum MarketType
{
    EMARKET_ANDROID,
    EMARKET_AMAZON,
    EMARKET_GETJAR,
    EMARKET_YANDEX,
    EMARKET_NOKIAX,
    EMARKET_BLACKBERRY
}
