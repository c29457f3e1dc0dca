package com.androidnetworking.error;

public class ANError extends Exception {
}
