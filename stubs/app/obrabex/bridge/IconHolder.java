// Stand-in for a Material end-icon delegate: the icon button and the description it should carry.
package app.obrabex.bridge;

import android.view.View;

public class IconHolder {
    public View iconButton;
    public CharSequence description;
}
