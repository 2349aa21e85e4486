/*
 * Assigns a presenter directly to the selector's package-visible injected field, without going
 * through a component.
 */
package com.telnelia.whitelabelblank.view.price;

public final class LookingForCarPriceSelectorInjector {
  public static void injectPresenter(LookingForCarPriceSelector lookingForCarPriceSelector, final PricePresenter p) {
    lookingForCarPriceSelector.presenter = p;
  }
}
