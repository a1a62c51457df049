/*
 * Holds a string array and a two-dimensional string array; both are stored and returned by
 * reference, so callers share and can mutate the same arrays.
 */
package com.android.ryhui.pepe.bean;

public class NewBankBean {
    String[] qpCard;
    String[][] cards;

    public NewBankBean(String[] qpCard, String[][] cards) {
        this.qpCard = qpCard;
        this.cards = cards;
    }

    public String[][] getCards() {
        return cards;
    }

    public void setCards(String[][] cards) {
        this.cards = cards;
    }

    public NewBankBean() {
    }

    public String[] getQpCard() {
        return qpCard;
    }

    public void setQpCard(String[] qpCard) {
        this.qpCard = qpCard;
    }
}
