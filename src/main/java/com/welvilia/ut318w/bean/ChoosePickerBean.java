/*
 * Holds one picker choice's label, which toString returns so that the picker displays it.
 */
package com.welvilia.ut318w.bean;

public class ChoosePickerBean {
    private String name;

    public ChoosePickerBean(String name) {
        this.name = name;
    }

    /**
     * The picker shows each item by its text.
     */
    @Override
    public String toString() {
        return name;
    }
}
