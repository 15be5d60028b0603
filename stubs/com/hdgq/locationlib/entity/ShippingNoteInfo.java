package com.hdgq.locationlib.entity;
public class ShippingNoteInfo {
}
