// Stand-in for the BoomMenu library (not served): only what this app calls.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
