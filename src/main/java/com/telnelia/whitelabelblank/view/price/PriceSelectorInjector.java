/*
 * Sets the selector's injected presenter field directly, without a component.
 */
package com.telnelia.whitelabelblank.view.price;

public final class PriceSelectorInjector {
  public static void injectPresenter(PriceSelector priceSelector, final PricePresenter p) {
    priceSelector.presenter = p;
  }
}
