package com.android.ryhui.pepe.bean;

import java.util.List;

/**
 * The bound bank cards. Each card is a list of strings: index 1 is the card id/number, index 3
 * the bank label.
 */
public class HuiFuBean {
    List<List<String>> cards;

    public List<List<String>> getCards() {
        return cards;
    }
}
