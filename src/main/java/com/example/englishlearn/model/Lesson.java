/*
 * Mutable value object for a lesson entry, filled either at once by the seven-argument constructor
 * or field by field through setters. isSlect holds a selection flag next to the entry's data.
 */
package com.example.englishlearn.model;

public class Lesson {
    /**
     * Fields are package-private, so code in the same package can bypass the setters.
     */
    int price;
    boolean yh;
    int count ;//课程数量
    int moths;
    float cost;
    int gifts;
    boolean isSlect ;

    /**
     * Arguments are assigned in declaration order; swapping price, count, moths or gifts still
     * compiles because all are ints.
     */
    public Lesson(int price, boolean yh, int count, int moths, float cost, int gifts, boolean isSlect) {
        this.price = price;
        this.yh = yh;
        this.count = count;
        this.moths = moths;
        this.cost = cost;
        this.gifts = gifts;
        this.isSlect = isSlect;
    }

    /**
     * Leaves every field at its Java default (0, 0.0f, false) until setters run.
     */
    public Lesson() {

    }



    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isYh() {
        return yh;
    }

    public void setYh(boolean yh) {
        this.yh = yh;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMoths() {
        return moths;
    }

    public void setMoths(int moths) {
        this.moths = moths;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public int getGifts() {
        return gifts;
    }

    public void setGifts(int gifts) {
        this.gifts = gifts;
    }

    public boolean isSlect() {
        return isSlect;
    }

    /**
     * The JavaBeans property named by this isSlect/setSlect pair is slect.
     */
    public void setSlect(boolean slect) {
        isSlect = slect;
    }
}
