// Stand-in for the BoomMenu library (not served): only what this app calls.
package com.nightonke.boommenu;

public enum ButtonEnum {
    Ham
}
