/*
 * Plain mutable holder for a checkbook: id, name and three balances, with getters, setters and a
 * readable toString.
 */
package com.dormevo.renbebex.bean;

/**
 * POJO checkbook object.
 */
public class Checkbook {

    public long id;
    public String name;
    public double actualBln;
    public double avbBln;
    public double openingBln;

    public double getActualBln() {
        return actualBln;
    }

    public double getAvbBln() {
        return avbBln;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getOpeningBln() {
        return openingBln;
    }

    public void setActualBln(double actualBln) {
        this.actualBln = actualBln;
    }

    public void setAvbBln(double avbBln) {
        this.avbBln = avbBln;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningBln(double openingBln) {
        this.openingBln = openingBln;
    }

    @Override
    public String toString() {
        return "Checkbook [id=" + id + ", name=" + name + ", actualBln=" + actualBln + ", avbBln=" + avbBln + ", openingBln=" + openingBln + "]";
    }

    /**
     * Sets only id, name and opening balance. The actual and available balances start at 0.0 until
     * their setters are called.
     */
    public Checkbook(long id, String name, double openingBln) {
        super();
        this.id = id;
        this.name = name;
        this.openingBln = openingBln;
    }

    /**
     * Leaves every number at 0 and name null, which toString prints as "null".
     */
    public Checkbook() {
    }
}
