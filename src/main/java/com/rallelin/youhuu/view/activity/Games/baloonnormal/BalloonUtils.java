/*
 * An empty final class with no fields or methods.
 */
package com.rallelin.youhuu.view.activity.Games.baloonnormal;

public final class BalloonUtils {
}
