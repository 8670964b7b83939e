/*
 * One row of the colour menu: an image resource, a label and the palette id the row stands for,
 * all fixed at construction and read through getters.
 */
package com.welvilia.ut318w.bean;

public class ColorChooseBean {
    private int imgResource;
    private String name;
    /**
     * The palette id 1 to 5, whatever the row's position in the menu.
     */
    private int chooseColor;

    public ColorChooseBean(int imgResource, String name, int chooseColor) {
        this.imgResource = imgResource;
        this.name = name;
        this.chooseColor = chooseColor;
    }

    public int getImgResource() {
        return imgResource;
    }

    public String getName() {
        return name;
    }

    public int getChooseColor() {
        return chooseColor;
    }
}
