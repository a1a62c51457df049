package com.finance.ryhui.pepe.Entity;

import java.io.Serializable;

/**
 * One bound bank card, from a card array of the bind-data reply: value1 is the bank code (shown as
 * the name and used as the icon key), value2 the card id/number, value3 the third column.
 */
@SuppressWarnings("serial")
public class CardItem implements Serializable {
	private String value1;
	private String value2;
	private String value3;

	public CardItem(String value1, String value2, String value3) {
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue2() {
		return value2;
	}
}
