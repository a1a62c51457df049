/*
 * Empty marker interface extended by the presenters' view callbacks.
 */
package com.finance.ryhui.pepe.add.presenter;

public interface IBaseView {
}
