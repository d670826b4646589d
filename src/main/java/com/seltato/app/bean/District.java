package com.seltato.app.bean;

//城区
public class District {
}
