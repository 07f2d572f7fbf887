// Stand-in for the BoomMenu library (not served): only what this app calls.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    HAM_3(3),
    HAM_4(4);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
