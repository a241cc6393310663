/*
 * Concrete subclass of GacUtils that adds no fields or methods.
 */
package com.lanrifen.utils;

public class UIBuilder extends GacUtils {
}
