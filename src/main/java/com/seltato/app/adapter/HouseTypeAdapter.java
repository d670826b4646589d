package com.seltato.app.adapter;

/**
 * The type of HouseResouseDetailActiviey's houseTypeAdapter field, which nothing sets: the screen
 * adds its house-type rows itself (addView).
 */
public class HouseTypeAdapter {
}
