/*
 * Empty final class with no fields or methods; it holds no state and defines no behavior.
 */
package com.rallelin.youhuu.adapter;

public final class AdapterMarkerOne {

}
