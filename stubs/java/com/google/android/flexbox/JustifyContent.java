// Stand-in for Google's flexbox-layout (its support-library versions are not served): the justify constants.
package com.google.android.flexbox;

public @interface JustifyContent {
    int FLEX_START = 0;
    int FLEX_END = 1;
    int CENTER = 2;
    int SPACE_BETWEEN = 3;
    int SPACE_AROUND = 4;
}
