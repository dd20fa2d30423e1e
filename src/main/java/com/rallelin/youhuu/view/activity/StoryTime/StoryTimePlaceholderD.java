/*
 * Declares an empty final class with no fields or methods.
 */
package com.rallelin.youhuu.view.activity.StoryTime;

public final class StoryTimePlaceholderD {
}
