package com.alririx.lawyerapp.pojo;

/**
 * Coordinates are floats.
 */
public class ServiceRecord {
    public int Site;
    public float xMap;
    public float yMap;
    public String STime;
    public String ETime;
    public String Adress;
}
