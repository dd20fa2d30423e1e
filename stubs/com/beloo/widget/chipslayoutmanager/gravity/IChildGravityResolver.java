// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager): gives each item its
// gravity in its row. The library is not served by Maven Central.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {

    int getItemGravity(int position);
}
