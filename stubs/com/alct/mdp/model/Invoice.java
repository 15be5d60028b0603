package com.alct.mdp.model;
public class Invoice {
}
