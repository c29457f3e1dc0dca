package com.cyrovel.videoplayer.Utils;

/**
 * Marker for the screens that share the app's constants; MainActivity implements it.
 */
public interface Constants {
}
