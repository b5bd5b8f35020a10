/* Stand-in for the badge-view library's Badge interface (outside library, not served): the members the SDK calls. */
package com.cs.csgamesdk.ui.view.badgeview;

public interface Badge {

    /** -1 shows a dot, 0 hides the badge, a positive number is shown as text. */
    Badge setBadgeNumber(int number);

    void hide(boolean animate);
}
