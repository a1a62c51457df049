/*
 * Wraps one boolean flag, msg, which is false until set.
 */
package com.finance.ryhui.pepe.add.entity;

public class XinShouBiaoBean {

	private boolean msg;

	public boolean isMsg() {
		return msg;
	}

	public void setMsg(boolean msg) {
		this.msg = msg;
	}
}
