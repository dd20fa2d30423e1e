/*
 * Declares an empty final class with no fields or methods.
 */
package com.rallelin.youhuu.util.flip2;

public final class EmptyFlipHolder {}
