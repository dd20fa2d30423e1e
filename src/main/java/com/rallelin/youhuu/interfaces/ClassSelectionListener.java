package com.rallelin.youhuu.interfaces;

import java.util.ArrayList;

/**
 * Receives the names the user has selected in a list.
 */
public interface ClassSelectionListener {

    void getSelectedList(ArrayList<String> list);
}
