/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

public final class ParentSectionConstants {
}
