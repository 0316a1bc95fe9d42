/*
 * Holds one int code, and getNumtype and setNumtype read and write its field numtypes.
 */
package com.example.upcoming.model.bean;

public class DibianlanBean {
    private int numtypes;

    public int getNumtype() {
        return numtypes;
    }

    public void setNumtype(int numtypes) {
        this.numtypes = numtypes;
    }

    public DibianlanBean(int numtype) {
        numtypes = numtype;
    }
}
