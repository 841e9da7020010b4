// Stand-in for Google's flexbox-layout (com.google.android.flexbox), which no registry here
// serves. The app calls it under the short names of a shrunk build. FlexLine is one row of a
// FlexboxLayout.
package com.google.android.flexbox;

public class FlexLine {
    int right;
    int itemCount;

    /** The right edge of the row's last item, margins included. */
    public int a() {
        return right;
    }

    /** The number of children in the row. */
    public int b() {
        return itemCount;
    }
}
