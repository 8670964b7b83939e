/*
 * A mutable holder with one private field and one getter and setter pair per value. The
 * constructor sets everything at once, and callers change single values afterwards. Nothing is
 * checked or derived here: every setter stores exactly what it is given, so ranges and formats are
 * whatever the callers put in. Booleans are read through is-prefixed getters and all other values
 * through get-prefixed ones, including the capitalised COMPass pair.
 */
package com.welvilia.ut318w.bean;

/**
 * The main screen's state: the device values of the last status reply and the local toggles.
 */
public class PageInfo {
    private boolean ifShowAll;
    /**
     * Held as text, unlike the int palette id in ColorChooseBean, so moving a value from one to
     * the other needs a conversion.
     */
    private String chooseColor;
    /**
     * COMPassOn and COMPass are separate: nothing here clears the value when the flag goes false,
     * so the last value stays readable.
     */
    private boolean COMPassOn;
    private double COMPass;
    private int light;
    private int contrast;
    private int sharp;
    private boolean hotOn;
    /**
     * hotX and hotY are two unbounded ints; nothing in this class ties them to a frame size or to
     * hotOn.
     */
    private int hotX;
    private int hotY;
    private int centerType;
    private int centerColor;
    private int batLevel;
    private boolean charge;
    /**
     * Stored as text and never parsed here; MyUtils.getStringToDate can turn it into milliseconds
     * given a pattern.
     */
    private String date;
    /**
     * A double, so a value such as 1.5 is kept as given; MyUtils.getDoubleN can round it to a
     * fixed number of decimals for display.
     */
    private double zoom;
    private boolean centerOn;
    private boolean laserOn;
    private boolean laserDistanceOn;
    private String scene;
    private boolean startVideo;
    private boolean takePhoto;
    /**
     * Text kept apart from the laserDistanceOn flag; neither setter touches the other, so the last
     * distance stays readable while the flag is false.
     */
    private String laserDistance;

    /**
     * Each argument goes to the field of the same name, in declaration order. Many neighbours
     * share a type (light, contrast and sharp are three ints in a row, and centerOn, laserOn and
     * laserDistanceOn three booleans), so a swapped pair still compiles and every caller has to
     * follow this exact order.
     */
    public PageInfo(boolean ifShowAll, String chooseColor, boolean COMPassOn, double COMPass,
            int light, int contrast, int sharp, boolean hotOn, int hotX, int hotY, int centerType,
            int centerColor, int batLevel, boolean charge, String date, double zoom,
            boolean centerOn, boolean laserOn, boolean laserDistanceOn, String scene,
            boolean startVideo, boolean takePhoto, String laserDistance) {
        this.ifShowAll = ifShowAll;
        this.chooseColor = chooseColor;
        this.COMPassOn = COMPassOn;
        this.COMPass = COMPass;
        this.light = light;
        this.contrast = contrast;
        this.sharp = sharp;
        this.hotOn = hotOn;
        this.hotX = hotX;
        this.hotY = hotY;
        this.centerType = centerType;
        this.centerColor = centerColor;
        this.batLevel = batLevel;
        this.charge = charge;
        this.date = date;
        this.zoom = zoom;
        this.centerOn = centerOn;
        this.laserOn = laserOn;
        this.laserDistanceOn = laserDistanceOn;
        this.scene = scene;
        this.startVideo = startVideo;
        this.takePhoto = takePhoto;
        this.laserDistance = laserDistance;
    }

    public boolean isIfShowAll() {
        return ifShowAll;
    }

    /**
     * Like every setter in this class, it stores the value without checks or notifications; a
     * reader sees the change only on its next getter call.
     */
    public void setIfShowAll(boolean ifShowAll) {
        this.ifShowAll = ifShowAll;
    }

    public String getChooseColor() {
        return chooseColor;
    }

    public void setChooseColor(String chooseColor) {
        this.chooseColor = chooseColor;
    }

    public boolean isCOMPassOn() {
        return COMPassOn;
    }

    public void setCOMPassOn(boolean COMPassOn) {
        this.COMPassOn = COMPassOn;
    }

    public double getCOMPass() {
        return COMPass;
    }

    public void setCOMPass(double COMPass) {
        this.COMPass = COMPass;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getSharp() {
        return sharp;
    }

    public void setSharp(int sharp) {
        this.sharp = sharp;
    }

    public boolean isHotOn() {
        return hotOn;
    }

    public void setHotOn(boolean hotOn) {
        this.hotOn = hotOn;
    }

    public int getHotX() {
        return hotX;
    }

    public void setHotX(int hotX) {
        this.hotX = hotX;
    }

    public int getHotY() {
        return hotY;
    }

    public void setHotY(int hotY) {
        this.hotY = hotY;
    }

    public int getCenterType() {
        return centerType;
    }

    public void setCenterType(int centerType) {
        this.centerType = centerType;
    }

    public int getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    public int getBatLevel() {
        return batLevel;
    }

    public void setBatLevel(int batLevel) {
        this.batLevel = batLevel;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public boolean isCenterOn() {
        return centerOn;
    }

    public void setCenterOn(boolean centerOn) {
        this.centerOn = centerOn;
    }

    public boolean isLaserOn() {
        return laserOn;
    }

    public void setLaserOn(boolean laserOn) {
        this.laserOn = laserOn;
    }

    public boolean isLaserDistanceOn() {
        return laserDistanceOn;
    }

    public void setLaserDistanceOn(boolean laserDistanceOn) {
        this.laserDistanceOn = laserDistanceOn;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isStartVideo() {
        return startVideo;
    }

    public void setStartVideo(boolean startVideo) {
        this.startVideo = startVideo;
    }

    public boolean isTakePhoto() {
        return takePhoto;
    }

    public void setTakePhoto(boolean takePhoto) {
        this.takePhoto = takePhoto;
    }

    public String getLaserDistance() {
        return laserDistance;
    }

    public void setLaserDistance(String laserDistance) {
        this.laserDistance = laserDistance;
    }
}
