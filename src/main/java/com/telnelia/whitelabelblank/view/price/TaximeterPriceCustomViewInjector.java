/*
 * Writes a presenter straight into the view's package-visible injected field, the same field that
 * component injection fills.
 */
package com.telnelia.whitelabelblank.view.price;

public final class TaximeterPriceCustomViewInjector {
  public static void injectPresenter(TaximeterPriceCustomView taximeterPriceCustomView,
      final TaximeterPricePresenter p) {
    taximeterPriceCustomView.presenter = p;
  }
}
