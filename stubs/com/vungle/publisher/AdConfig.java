package com.vungle.publisher;

// Stand-in for Vungle's AdConfig (play options).
public class AdConfig {
}
