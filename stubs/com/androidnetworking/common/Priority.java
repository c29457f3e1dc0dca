/*
 * Stand-in for Fast Android Networking's Priority (com.amitshekhar.android:android-networking,
 * not served here).
 */
package com.androidnetworking.common;

/**
 * Only HIGH here, whereas the library also has LOW, MEDIUM and IMMEDIATE.
 */
public enum Priority {
    HIGH
}
