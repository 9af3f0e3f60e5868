/*
 * Plain stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It is not the real map service: nothing is fetched or rendered.
 */
package com.google.android.maps;

/**
 * Something laid over a MapView.
 */
public abstract class Overlay {
}
