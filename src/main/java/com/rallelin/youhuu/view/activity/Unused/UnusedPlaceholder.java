/*
 * An empty final class with no fields or methods.
 */
package com.rallelin.youhuu.view.activity.Unused;

public final class UnusedPlaceholder {
}
