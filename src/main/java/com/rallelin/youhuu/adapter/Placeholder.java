/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.rallelin.youhuu.adapter;

public final class Placeholder {
}
