/*
 * Immutable value built by the caller and handed through PluginManager to the plugin's pay or
 * charge; the constructor accepts any name, null included, and any int price.
 */
package com.belsanex.cn.ganga.base;

/**
 * What the game hands to the channel to pay or charge: the item's name and its price in the
 * smallest currency unit.
 */
public final class PayInfo {

    private final String name;
    private final int price;

    public PayInfo(String name, int price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
