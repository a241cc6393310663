/*
 * Empty abstract base class with no members; UIBuilder extends it.
 */
package com.lanrifen.utils;

public abstract class GacUtils {
}
