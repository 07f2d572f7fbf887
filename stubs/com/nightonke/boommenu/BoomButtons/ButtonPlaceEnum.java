// Stand-in for the BoomMenu library (not served): only what this app calls.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    HAM_3,
    HAM_4
}
