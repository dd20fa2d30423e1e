/*
 * Holds the label one card shows in the card-flip grid.
 */
package com.rallelin.youhuu.view.activity.Games.cardflip

data class Card(val text: String)
