// Stand-in for the BoomMenu library (not served): one row of a shown menu.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.LinearLayout;

public class BoomButton extends LinearLayout {
    public BoomButton(Context context) {
        super(context);
    }
}
