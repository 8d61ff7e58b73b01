// Stand-in for the GrowingIO SDK (not served by any registry): a visitor of the view tree's pagers during a page walk.
package com.growingio.android.sdk.page;

import android.app.Activity;
import android.view.View;

import java.util.Stack;

public interface ViewVisitor {
    boolean handle(Activity activity, Object object, Stack<View> viewStack);

    boolean end();
}
