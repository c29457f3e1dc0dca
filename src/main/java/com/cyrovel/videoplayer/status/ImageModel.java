/*
 * Serializable holder of one status image's path, so it can travel as the "images" extra to
 * DisplayActivity.
 */
package com.cyrovel.videoplayer.status;

import java.io.Serializable;

public class ImageModel implements Serializable {
    private String imagePath;

    public ImageModel(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
