/*
 * Serializable holder for a user's bound bank cards and the account values returned with them: the
 * balance, the bind-is-free flag, the agreement quick-pay flag and the default card id. Values
 * come in through the constructor or setters, and the getters return the fields as stored. The
 * balance and both flags are kept as strings, so callers parse or compare them themselves.
 */
package com.finance.ryhui.pepe.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: App我的银行卡（已绑定）实体类
 */

@SuppressWarnings("serial")
public class BindCards implements Serializable{
	private List<CardItem> cards;  //已绑定银行卡列表
	private String balance; //用户余额
	private String free;  //绑卡是否免费
	private String qpCard;  //是否协议快捷支付
	private String defaultCardId;  //默认快捷银行卡ID
	


	public BindCards(List<CardItem> cards, String balance, String free,
			String qpCard, String defaultCardId) {
		super();
		this.cards = cards;
		this.balance = balance;
		this.free = free;
		this.qpCard = qpCard;
		this.defaultCardId = defaultCardId;
	}
	public List<CardItem> getCards() {
		return cards;
	}
	public void setCards(List<CardItem> cards) {
		this.cards = cards;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getFree() {
		return free;
	}
	public void setFree(String free) {
		this.free = free;
	}
	public String getQpCard() {
		return qpCard;
	}
	public void setQpCard(String qpCard) {
		this.qpCard = qpCard;
	}
	public String getDefaultCardId() {
		return defaultCardId;
	}
	public void setDefaultCardId(String defaultCardId) {
		this.defaultCardId = defaultCardId;
	}
	
	

}
