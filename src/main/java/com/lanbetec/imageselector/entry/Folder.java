package com.lanbetec.imageselector.entry;

import java.util.ArrayList;

/**
 * A named group of media, such as one folder on the device or all of them.
 */
public class Folder {
    private final String name;
    private final ArrayList<Image> images;

    public Folder(String name) {
        this(name, new ArrayList<>());
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void addImage(Image image) {
        images.add(image);
    }
}
