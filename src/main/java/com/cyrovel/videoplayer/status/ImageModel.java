package com.cyrovel.videoplayer.status;

import java.io.Serializable;

public class ImageModel implements Serializable {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
